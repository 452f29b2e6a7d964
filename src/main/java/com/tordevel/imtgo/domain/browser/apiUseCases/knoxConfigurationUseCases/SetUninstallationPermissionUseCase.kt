/*
 * Turns uninstallation of the fixed package com.tordevel.imtgo on or off through Knox application
 * policy. On each changed request it tries the com.samsung.android.knox API and then the
 * android.app.enterprise API. The outcome shows only in KnoxStates.allowUninstallApp and in debug
 * logs, because the method returns nothing.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

import android.content.Context
import android.util.Log
import com.tordevel.imtgo.domain.browser.tools.KnoxStates
import com.samsung.android.knox.EnterpriseDeviceManager

class SetUninstallationPermissionUseCase(
    private val context: Context
) : SetUninstallationPermissionUseCaseInterface {
    private val onKnoxSecurityErrorRetryUseCase: OnKnoxSecurityErrorRetryUseCaseInterface = OnKnoxSecurityErrorRetryUseCase(context)
    /**
     * enable only picks between the Enabled and Disabled policy calls; the target package is
     * hard-coded and never comes from the caller.
     */
    override fun setAppEnabledUninstallation(enable: Boolean){
        // The cached state is updated before the calls and cleared when both fail. A repeat request
        // with the same value does nothing.
        if(KnoxStates.allowUninstallApp != enable){
            KnoxStates.allowUninstallApp = enable
            var successNew: Boolean = true
            var exceptionNew: Throwable? = null
            var successOld: Boolean = true
            var exceptionOld: Throwable? = null
            // Each attempt keeps its own flag, so a failure here does not stop the second attempt
            // from running.
            try {
                if(enable) EnterpriseDeviceManager.getInstance(context).applicationPolicy.setApplicationUninstallationEnabled("com.tordevel.imtgo")
                else EnterpriseDeviceManager.getInstance(context).applicationPolicy.setApplicationUninstallationDisabled("com.tordevel.imtgo")
                Log.d("knoxUninstall", "allow uninstall com.tordevel.imtgo - $enable" )
            } catch (e: UnsupportedOperationException) {
                successNew = false
                exceptionNew = e
            }catch(ex: SecurityException){
                successNew = false
                exceptionNew = ex
                // Called once for each API that raises SecurityException, so up to twice per
                // request.
                onKnoxSecurityErrorRetryUseCase.onSecurityException(ex, from = "enableDisableAppUninstallation")
            }catch(e: java.lang.RuntimeException){
                successNew = false
                exceptionNew = e
            }catch(e: NoSuchMethodError) {
                successNew = false
                exceptionNew = e
            }
            // Only NoSuchMethodError among Errors is caught in these blocks; any other Error
            // leaves the method.
            try {
                if(enable) android.app.enterprise.EnterpriseDeviceManager(context).applicationPolicy.setApplicationUninstallationEnabled("com.tordevel.imtgo")
                else android.app.enterprise.EnterpriseDeviceManager(context).applicationPolicy.setApplicationUninstallationDisabled("com.tordevel.imtgo")
                Log.d("knoxUninstall", "allow uninstall com.tordevel.imtgo - $enable" )
            } catch (e: UnsupportedOperationException) {
                successOld = false
                exceptionOld = e
            }catch(ex: SecurityException){
                successOld = false
                exceptionOld = ex
                onKnoxSecurityErrorRetryUseCase.onSecurityException(ex, from = "enableDisableAppUninstallation")
            }catch(e: java.lang.RuntimeException){
                successOld = false
                exceptionOld = e
            }catch(e: NoSuchMethodError) {
                successOld = false
                exceptionOld = e
            }

            // With at least one success, the requested value stays cached. Example: the new API
            // throws SecurityException and the old one succeeds, so the cache keeps enable and the
            // success line is logged.
            if(!successNew && !successOld){
                KnoxStates.allowUninstallApp = null
                exceptionNew?.message?.let { Log.d("apiConfigResult", "Error1: $it") }
                exceptionOld?.message?.let { Log.d("apiConfigResult", "Error2: $it") }
            }
            else Log.d("apiConfigResult", "${ if(enable) "enabled" else "disabled uninstallation of"    } - com.tordevel.imtgo")
        }
    }
}
