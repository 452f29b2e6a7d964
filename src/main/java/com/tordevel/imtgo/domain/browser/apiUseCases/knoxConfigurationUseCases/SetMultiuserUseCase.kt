package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

import android.app.enterprise.multiuser.MultiUserManager
import android.content.Context
import android.util.Log
import com.tordevel.imtgo.domain.browser.tools.KnoxStates
import com.samsung.android.knox.EnterpriseDeviceManager

/**
 * Allows or blocks multiple users and user creation, through both Knox APIs.
 */
class SetMultiuserUseCase(
    private val context: Context
) : SetMultiuserUseCaseInterface {

    private val onKnoxSecurityErrorRetryUseCase: OnKnoxSecurityErrorRetryUseCaseInterface = OnKnoxSecurityErrorRetryUseCase(context)


    override fun setMultiuser(enabled: Boolean): Boolean {
        var counterNew: Boolean = true
        var counterOld: Boolean = true
        var exceptionNew: Throwable? = null
        var exceptionOld: Throwable? = null
        var applied: Boolean = true
        // The cached state is updated before the calls and cleared when both fail. An unchanged
        // value returns true without calling either API.
        if(KnoxStates.allowMultiUser != enabled){
            KnoxStates.allowMultiUser = enabled
            try{//new API
                // Multiple users and user creation are always set to the same value.
                EnterpriseDeviceManager.getInstance(context).multiUserManager.allowMultipleUsers(enabled)
                EnterpriseDeviceManager.getInstance(context).multiUserManager.allowUserCreation(enabled)
                Log.d("knoxMultiUser", "allow multiuser $enabled")
            } catch (e: UnsupportedOperationException) {
                counterNew = false
                exceptionNew = e
            }catch(ex: SecurityException){
                counterNew = false
                exceptionNew = ex
                onKnoxSecurityErrorRetryUseCase.onSecurityException(ex, from = "setMultiuser")
            }catch(e: java.lang.RuntimeException){
                counterNew = false
                exceptionNew = e
            }catch(e: NoSuchMethodError) {
                counterNew = false
                exceptionNew = e
            }catch(e: Throwable) {
                counterNew = false
                exceptionNew = e
            }

            // The old API is called whatever the new API's result was.
            try{// old API
                MultiUserManager.getInstance(context).allowMultipleUsers(enabled)
                MultiUserManager.getInstance(context).allowUserCreation(enabled)
                Log.d("knoxMultiUser", "allow multiuser $enabled")
            } catch (e: UnsupportedOperationException) {
                counterOld = false
                exceptionOld = e
            }catch(ex: SecurityException){
                counterOld = false
                exceptionOld = ex
                onKnoxSecurityErrorRetryUseCase.onSecurityException(ex, from = "setMultiuser")
            }catch(e: java.lang.RuntimeException){
                counterOld = false
                exceptionOld = e
            }catch(e: NoSuchMethodError) {
                counterOld = false
                exceptionOld = e
            }catch(e: Error) {
                counterOld = false
                exceptionOld = e
            }catch(e: Exception) {
                counterOld = false
                exceptionOld = e
            }catch(e: Throwable) {
                counterOld = false
                exceptionOld = e
            }

            if(!counterNew && !counterOld){
                KnoxStates.allowMultiUser = null
                exceptionNew?.message?.let { Log.d("apiConfigResult", "Error1: $it") }
                exceptionOld?.message?.let { Log.d("apiConfigResult", "Error2: $it") }
            }
            // Returns false only when both APIs threw.
            applied = counterOld || counterNew
        }
        return applied
    }
}
