/*
 * Sets whether the device admin can be removed, through the current Knox SDK and then the legacy
 * android.app.enterprise API, and caches the result in KnoxStates.allowDisableAdmin.
 * setAdminRemovable skips both calls when the cache already matches. It returns true if either API
 * accepted the change, and resets the cache to null when both failed so the next request tries
 * again. SecurityExceptions go to OnKnoxSecurityErrorRetryUseCase for license activation.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

import android.content.Context
import android.util.Log
import com.tordevel.imtgo.domain.browser.tools.KnoxStates
import com.samsung.android.knox.EnterpriseDeviceManager

class SetAdminRemovableUseCase(private val context: Context) : SetAdminRemovableUseCaseInterface {
    private val onKnoxSecurity: OnKnoxSecurityErrorRetryUseCaseInterface =
        OnKnoxSecurityErrorRetryUseCase(context)

    override fun setAdminRemovable(removable: Boolean): Boolean {
        Log.d("apiConfigResult", "start")
        // A null cache never equals a Boolean, so a null cache always goes on to the calls.
        // Example: after a successful call with true, a second call with true returns true without
        // touching either API.
        if (KnoxStates.allowDisableAdmin == removable) return true
        // The state is written before either API is called, and cleared when neither accepts it.
        KnoxStates.allowDisableAdmin = removable
        var removableOperationSuccess = false
        var knoxError: Throwable? = null
        var legacyKnoxError: Throwable? = null

        // Each catch chain ends with Throwable, so nothing thrown by the API calls in either try
        // block escapes this method.
        try {
            EnterpriseDeviceManager.getInstance(context)
                .setAdminRemovable(removable)
            Log.d("knoxAdminRemovable", "allow admin removable $removable")
            removableOperationSuccess = true
        } catch (e: UnsupportedOperationException) {
            knoxError = e
        } catch (se: SecurityException) {
            onKnoxSecurity.onSecurityException(se, "setAdminRemovable")
            knoxError = se
        } catch (re: RuntimeException) {
            knoxError = re
        } catch (nsme: NoSuchMethodError) {
            knoxError = nsme
        } catch (error: Error) {
            knoxError = error
        } catch (ex: Exception) {
            knoxError = ex
        } catch (throwable: Throwable) {
            knoxError = throwable
        }

        try {
            val edm = android.app.enterprise.EnterpriseDeviceManager(context)
            edm.setAdminRemovable(removable)
            Log.d("knoxAdminRemovable", "allow admin removable $removable")
            // Runs even after the first call worked, and a failure here leaves the earlier success
            // in place.
            removableOperationSuccess = true
        } catch (e: UnsupportedOperationException) {
            legacyKnoxError = e

        } catch (se: SecurityException) {
            legacyKnoxError = se

            onKnoxSecurity.onSecurityException(se, "setAdminRemovable")

        } catch (re: RuntimeException) {
            legacyKnoxError = re

        } catch (nsme: NoSuchMethodError) {
            legacyKnoxError = nsme

        } catch (error: Error) {
            legacyKnoxError = error
        } catch (ex: Exception) {
            legacyKnoxError = ex
        } catch (throwable: Throwable) {
            legacyKnoxError = throwable
        }

        if (!removableOperationSuccess) {
            // Example: the cache is null, the request is false and both calls throw. The cache
            // goes back to null and false is returned, so the same request later tries the APIs
            // again.
            KnoxStates.allowDisableAdmin = null
            knoxError?.let {
                Log.d("apiConfigResult", "Error1 ${it.javaClass}: ${it.message}")
            }
            legacyKnoxError?.let {
                Log.d("apiConfigResult", "Error2 ${it.javaClass}: ${it.message}")
            }
        }

        return removableOperationSuccess
    }
}
