/*
 * Adds this app's package to the Knox force-stop block list or removes it from that list, so
 * force-stopping the app is blocked or allowed. The request is made first through the
 * com.samsung.android.knox API and then again through the android.app.enterprise API, and success
 * of either one counts. KnoxStates.allowKillProcess caches the last requested value across
 * instances and is reset to null when both attempts fail. Security errors from either attempt are
 * handed to OnKnoxSecurityErrorRetryUseCase.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

import android.content.Context
import android.util.Log
import com.tordevel.imtgo.domain.browser.tools.KnoxStates
import com.samsung.android.knox.EnterpriseDeviceManager

/**
 * Knox Allow Kill Process Use Case
 */
class AllowKillProcessUseCase(
    private val context: Context
) : AllowKillProcessUseCaseInterface {

    /**
     * One helper serves both attempts, and both report under the same operation name.
     */
    private val onKnoxSecurityErrorRetryUseCase = OnKnoxSecurityErrorRetryUseCase(context)

    override fun setProcessKillable(allowKill: Boolean) {
        // Unchanged requests skip the device calls. The flag is stored before any call and cleared
        // when both attempts fail, so that value is tried again.
        if (KnoxStates.allowKillProcess == allowKill) return
        KnoxStates.allowKillProcess = allowKill

        var success: Boolean
        var exception1: Throwable? = null
        var exception2: Throwable? = null
        try {
            // allowKill true removes the package from the block list; false adds it.
            if (allowKill) {
                EnterpriseDeviceManager.getInstance(context).applicationPolicy.removePackagesFromForceStopBlackList(
                    listOf("com.tordevel.imtgo")
                )
            } else {
                EnterpriseDeviceManager.getInstance(context).applicationPolicy.addPackagesToForceStopBlackList(
                    listOf("com.tordevel.imtgo")
                )
            }
            Log.d("knoxKillProcess", "allow kill process com.tordevel.imtgo - $allowKill")
            Log.d("knoxKillProcess", "Packages block: ${EnterpriseDeviceManager.getInstance(context).applicationPolicy.packagesFromForceStopBlackList}")
            Log.d("knoxKillProcess", "Packages white: ${EnterpriseDeviceManager.getInstance(context).applicationPolicy.packagesFromForceStopWhiteList}")
            // Reached only after the policy call and all three log lines return, so a throw while
            // reading the lists for logging also counts as failure.
            success = true
        } catch (e: UnsupportedOperationException) {
            success = false
            exception1 = e
        } catch (e: SecurityException) {
            success = false
            onKnoxSecurityErrorRetryUseCase.onSecurityException(e, "setProcessesKillable")
            exception1 = e
        } catch (e: RuntimeException) {
            success = false
            exception1 = e
        } catch (e: NoSuchMethodError) {
            success = false
            exception1 = e
        }

        // A failure here keeps the result of the first attempt
        try {
            if (allowKill) {
                android.app.enterprise.EnterpriseDeviceManager(context).applicationPolicy.removePackagesFromForceStopBlackList(
                    listOf("com.tordevel.imtgo")
                )
            } else {
                android.app.enterprise.EnterpriseDeviceManager(context).applicationPolicy.addPackagesToForceStopBlackList(
                    listOf("com.tordevel.imtgo")
                )
            }
            Log.d("knoxKillProcess", "allow kill process com.tordevel.imtgo - $allowKill")
            success = true
        } catch (e: UnsupportedOperationException) {
            exception2 = e
        } catch (e: SecurityException) {
            onKnoxSecurityErrorRetryUseCase.onSecurityException(e, "setProcessesKillable")
            exception2 = e
        } catch (e: RuntimeException) {
            exception2 = e
        } catch (e: NoSuchMethodError) {
            exception2 = e
        }
        // Only non-null exception messages are logged, one per failed attempt.
        if (!success) {
            KnoxStates.allowKillProcess = null
            exception1?.message?.let { Log.d("apiConfigResult", "Error1: $it") }
            exception2?.message?.let { Log.d("apiConfigResult", "Error2: $it") }
        }
    }
}
