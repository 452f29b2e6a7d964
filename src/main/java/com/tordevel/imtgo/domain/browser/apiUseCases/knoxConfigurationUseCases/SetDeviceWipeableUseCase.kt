package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

import android.content.Context
import android.util.Log
import com.tordevel.imtgo.domain.browser.tools.KnoxStates
import com.samsung.android.knox.EnterpriseDeviceManager

/**
 * Allows or blocks factory reset and safe mode together, through both Knox APIs.
 */
class SetDeviceWipeableUseCase(
    private val context: Context
) : SetDeviceWipeableUseCaseInterface {

    private val onKnoxSecurityErrorRetryUseCase: OnKnoxSecurityErrorRetryUseCaseInterface = OnKnoxSecurityErrorRetryUseCase(context)

    override fun setDeviceWipeable(wipeable: Boolean) {
        // The cached state is updated before either call and cleared when both fail. A repeat
        // request with the same value does nothing.
        if(KnoxStates.allowFactoryReset != wipeable){
            KnoxStates.allowFactoryReset = wipeable
            var applied = false
            try {
                // Safe mode always gets the same value as factory reset.
                EnterpriseDeviceManager.getInstance(context).restrictionPolicy.allowFactoryReset(wipeable)
                EnterpriseDeviceManager.getInstance(context).restrictionPolicy.allowSafeMode(wipeable)
                Log.d("KnoxManager", "allow hard reset " + wipeable )
                applied = true
            } catch (e: UnsupportedOperationException) {
                e.printStackTrace()
            }catch(ex: java.lang.SecurityException){
                ex.printStackTrace()
                onKnoxSecurityErrorRetryUseCase.onSecurityException(ex, from = "setDeviceWipeable")
            }catch(e: java.lang.RuntimeException){
                // ignored
            }catch(e: NoSuchMethodError) {
                // (warning level) if API does not exist in current knox version, this is thrown
            }
            // The legacy API is called even when the new API succeeded.
            try {
                android.app.enterprise.EnterpriseDeviceManager(context).restrictionPolicy.allowFactoryReset(wipeable)
                android.app.enterprise.EnterpriseDeviceManager(context).restrictionPolicy.allowSafeMode(wipeable)
                Log.d("KnoxManager", "allow hard reset " + wipeable )
                applied = true
            } catch (e: UnsupportedOperationException) {
                e.printStackTrace()
            }catch(ex: java.lang.SecurityException){
                ex.printStackTrace()
                onKnoxSecurityErrorRetryUseCase.onSecurityException(ex, from = "setDeviceWipeable")
            }catch(e: java.lang.RuntimeException){
                // ignored
            }catch(e: NoSuchMethodError) {
                // (warning level) if API does not exist in current knox version, this is thrown
            }
            if (!applied) KnoxStates.allowFactoryReset = null
        }
    }
}
