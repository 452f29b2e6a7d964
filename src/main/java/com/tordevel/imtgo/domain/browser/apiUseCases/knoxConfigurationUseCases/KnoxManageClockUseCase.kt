/*
 * Sets two Samsung date and time policies: whether the user may change the clock, and whether time
 * is set automatically. Each setter tries the current Knox SDK first and then the legacy
 * android.app.enterprise API. It first records the requested value in KnoxStates and then calls
 * both APIs in turn, and either one succeeding counts as success. A SecurityException from either
 * API goes to OnKnoxSecurityErrorRetryUseCase, which starts license activation. The errors are
 * logged only when neither call succeeded.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

import android.content.Context
import android.util.Log
import com.tordevel.imtgo.domain.browser.tools.KnoxStates
import com.samsung.android.knox.EnterpriseDeviceManager

class KnoxManageClockUseCase(private val context: Context) : KnoxManageClockUseCaseInterface {
    private val onKnoxSecurityErrorRetryUseCase: OnKnoxSecurityErrorRetryUseCaseInterface =
        OnKnoxSecurityErrorRetryUseCase(context)

    override fun setDateTimeChangeEnabled(isFreeClockMode: Boolean) {
        // Recorded before any call and kept even when both APIs fail, so KnoxStates holds the
        // requested value and not the applied one.
        KnoxStates.isFreeClockMode = isFreeClockMode

        //Trying to set freeClock mode
        var success = false
        var knoxError: Throwable? = null
        var legacyKnoxError: Throwable? = null
        // UnsupportedOperationException and SecurityException are caught before RuntimeException,
        // their parent. Errors other than NoSuchMethodError are not caught and leave the method.
        try {
            EnterpriseDeviceManager.getInstance(context).dateTimePolicy
                .setDateTimeChangeEnabled(isFreeClockMode)
            success = true
        } catch (e: UnsupportedOperationException) {
            knoxError = e
        } catch (se: SecurityException) {
            knoxError = se
            onKnoxSecurityErrorRetryUseCase.onSecurityException(
                se,
                "setDateTimeChangeEnabled"
            )
        } catch (re: RuntimeException) {
            knoxError = re
        } catch (nsme: NoSuchMethodError) {
            knoxError = nsme
        }

        // The legacy call runs even when the first one succeeded. success is never reset, so if
        // the first call worked and this one fails, the method still logs success and drops the
        // error.
        try {
            val edm = android.app.enterprise.EnterpriseDeviceManager(context)
            val dtPolicy = edm.dateTimePolicy
            dtPolicy.setDateTimeChangeEnabled(isFreeClockMode)
            success = true
        } catch (e: UnsupportedOperationException) {
            legacyKnoxError = e

        } catch (se: SecurityException) {
            legacyKnoxError = se

            // Both APIs can raise this, so one call can start license activation twice.
            onKnoxSecurityErrorRetryUseCase.onSecurityException(
                se,
                "setDateTimeChangeEnabled"
            )

        } catch (re: RuntimeException) {
            legacyKnoxError = re

        } catch (nsme: NoSuchMethodError) {
            legacyKnoxError = nsme
        }

        if (!success) {
            // An error with a null message is not logged.
            knoxError?.message?.let {
                Log.d("isDateTimeChangeEnabled", "Error1: $it")
            }
            legacyKnoxError?.message?.let {
                Log.d("isDateTimeChangeEnabled", "Error2: $it")
            }
        } else {
            Log.d("setDateTimeChangeEnabled", "isDateTimeChangeEnabled: $isFreeClockMode")
        }
    }

    override fun setAutomaticDateTime(isAutomaticDateTime: Boolean) {
        // Follows the same two-API pattern as setDateTimeChangeEnabled, using setAutomaticTime.
        // KnoxStates.isAutomaticDateTime likewise keeps the request whatever the outcome.
        KnoxStates.isAutomaticDateTime = isAutomaticDateTime

        //Trying to set automatic date time
        var success = false
        var knoxError: Throwable? = null
        var legacyKnoxError: Throwable? = null
        try {
            EnterpriseDeviceManager.getInstance(context).dateTimePolicy
                .setAutomaticTime(isAutomaticDateTime)
            success = true
        } catch (e: UnsupportedOperationException) {
            knoxError = e
        } catch (se: SecurityException) {
            knoxError = se
            onKnoxSecurityErrorRetryUseCase.onSecurityException(
                se,
                "setAutomaticDateTime"
            )
        } catch (re: RuntimeException) {
            knoxError = re
        } catch (nsme: NoSuchMethodError) {
            knoxError = nsme
        }

        try {
            val edm = android.app.enterprise.EnterpriseDeviceManager(context)
            val dtPolicy = edm.dateTimePolicy
            dtPolicy.setAutomaticTime(isAutomaticDateTime)
            success = true
        } catch (e: UnsupportedOperationException) {
            legacyKnoxError = e

        } catch (se: SecurityException) {
            legacyKnoxError = se

            onKnoxSecurityErrorRetryUseCase.onSecurityException(
                se,
                "setAutomaticDateTime"
            )

        } catch (re: RuntimeException) {
            legacyKnoxError = re

        } catch (nsme: NoSuchMethodError) {
            legacyKnoxError = nsme
        }

        if (!success) {
            knoxError?.message?.let {
                Log.d("setAutomaticDateTime", "Error1: $it")
            }
            legacyKnoxError?.message?.let {
                Log.d("setAutomaticDateTime", "Error2: $it")
            }
        } else {
            Log.d("setAutomaticDateTime", "setAutomaticDateTime: $isAutomaticDateTime")
        }
    }
}
