/*
 * Enables or disables one package through Knox application policy. It tries the
 * com.samsung.android.knox API first and falls back to the android.app.enterprise API only when
 * that first attempt throws. Both attempts apply the same guards: com.tordevel.imtgo is never
 * touched, and the package must be absent from AppController.neverDisableAppsSuperList and pass
 * AppController.isPackageNameAllowedToDisable. A SecurityException from either attempt goes to the
 * injected handler. Failures are only logged, and the caller gets no result.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

import android.content.Context
import android.util.Log
import com.tordevel.imtgo.domain.browser.tools.AppController
import com.samsung.android.knox.EnterpriseDeviceManager

class SetAppUsageUseCase(
    private val context: Context,
    private val onKnoxSecurity: OnKnoxSecurityErrorRetryUseCaseInterface
) : SetAppUsageUseCaseInterface {
    /**
     * Nothing caught here is rethrown, but any Error other than NoSuchMethodError still propagates
     * to the caller.
     */
    override fun setAppUsage(enable: Boolean, packageName: String) {

        var exceptionNew: Throwable? = null
        var successNew = true
        // UnsupportedOperationException and SecurityException are RuntimeException subclasses, so
        // their catches must stay above the RuntimeException catch, or the security callback would
        // never run.
        try {
            // com.tordevel.imtgo falls straight through with no call and no log, and it counts as
            // success, so the fallback is skipped.
            if(packageName != "com.tordevel.imtgo"){
                if(enable){
                        // If either guard rejects the package when enabling, nothing is called and
                        // no warning is logged.
                        if (!AppController.neverDisableAppsSuperList.contains(packageName))
                            if(AppController.isPackageNameAllowedToDisable(packageName)){
                                EnterpriseDeviceManager.getInstance(context).applicationPolicy.setEnableApplication(packageName)

                                // The second package is enabled without being checked against
                                // either guard.
                                if(packageName == "com.google.android.youtube")
                                    EnterpriseDeviceManager.getInstance(context).applicationPolicy.setEnableApplication("com.google.android.apps.youtube.music")

                            }
                } else {
                        // A rejected disable request only logs; it does not throw, so successNew
                        // stays true and the fallback is not tried.
                        if(!AppController.neverDisableAppsSuperList.contains(packageName) && AppController.isPackageNameAllowedToDisable(packageName)){
                                EnterpriseDeviceManager.getInstance(context).applicationPolicy.setDisableApplication(packageName)

                                if(packageName == "com.google.android.youtube")
                                    EnterpriseDeviceManager.getInstance(context).applicationPolicy.setDisableApplication("com.google.android.apps.youtube.music")
                        } else Log.d("KNOXAPPS", "DANGER! DON'T TRY TO BLOCK CRITICAL APPS!")

                }
                // Runs even when a guard skipped the policy call, so it reports the request rather
                // than an applied change.
                Log.d("KNOXAPPSNEW", "${ if(enable) "enabled" else "disabled" } $packageName")
            }
        } catch (e: UnsupportedOperationException) {
            successNew = false
            exceptionNew = e
        }catch(ex: SecurityException){
            successNew = false
            exceptionNew = ex
            onKnoxSecurity.onSecurityException(ex, from = "enableDisableAppUsage")
        }catch(e: RuntimeException){
            successNew = false
            exceptionNew = e
        }catch (e: NoSuchMethodError){
            successNew = false
            exceptionNew = e
        }
        // Starts as true so that, when the fallback is skipped, the check below reads as "both
        // failed" only after two real failures.
        var successOld: Boolean = true
        var exceptionOld: Throwable? = null
        if(!successNew){
            try {
                if(packageName != "com.tordevel.imtgo"){
                    if(enable){
                        if (!AppController.neverDisableAppsSuperList.contains(packageName))
                            if(AppController.isPackageNameAllowedToDisable(packageName)){
                                android.app.enterprise.EnterpriseDeviceManager(context).applicationPolicy.setEnableApplication(packageName)

                                if(packageName == "com.google.android.youtube")
                                    android.app.enterprise.EnterpriseDeviceManager(context).applicationPolicy.setEnableApplication("com.google.android.apps.youtube.music")

                            }
                    } else {
                        if(!AppController.neverDisableAppsSuperList.contains(packageName) && AppController.isPackageNameAllowedToDisable(packageName)){
                                android.app.enterprise.EnterpriseDeviceManager(context).applicationPolicy.setDisableApplication(packageName)

                                if(packageName == "com.google.android.youtube")
                                    android.app.enterprise.EnterpriseDeviceManager(context).applicationPolicy.setDisableApplication("com.google.android.apps.youtube.music")
                        } else Log.d("KNOXAPPS", "DANGER! DON'T TRY TO BLOCK CRITICAL APPS!")

                    }
                    Log.d("KNOXAPPSOLD", "${ if(!enable) "disabled" else "enabled" } $packageName")
                }
            } catch (e: UnsupportedOperationException) {
                successOld = false
                exceptionOld = e
            }catch(ex: SecurityException){
                successOld = false
                exceptionOld = ex
                onKnoxSecurity.onSecurityException(ex, from = "enableDisableAppUsage")
            }catch(e: RuntimeException){
                successOld = false
                exceptionOld = e
            }catch (e: NoSuchMethodError){
                successOld = false
                exceptionOld = e
            }
        }
        // Example: the new API throws SecurityException and the old one throws NoSuchMethodError;
        // both messages are logged, and a null message is skipped.
        if(!successNew && !successOld){
            if(exceptionNew != null) exceptionNew.message?.let { Log.d("KNOXAPPSOLD", "Error: $it") }
            if(exceptionOld != null) exceptionOld.message?.let { Log.d("KNOXAPPSOLD", "Error: $it") }
        }
    }
}
