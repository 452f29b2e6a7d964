package com.tordevel.imtgo.core.receivers

import android.content.Context
import android.content.Intent
import android.util.Log
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.core.tost
import com.tordevel.imtgo.repositories.StartupValidatorRepository

/**
 * KnoxLicenseReceiverHilt is a class that implements the KnoxLicenseReceiver abstract class.
 * It handles the results of Knox KPE and ELM license activations.
 *
 * Depending on the type of license provided (KPE or ELM), it notifies the operation outcome to the user.
 */

class KnoxLicenseReceiverHilt : KnoxLicenseReceiver() {

    private val TAG: String? = javaClass.enclosingClass?.simpleName
    /**
     * This is the fallback when the error code extra is missing. Because it is non-zero, a missing
     * extra counts as a failure.
     */
    private val DEFAULT_ERROR_CODE: Int = -1

    /**
     * This repository records whether a license was granted. It is given the receiver context in
     * onReceive before any write.
     */
    private val startupValidatorRepository: StartupValidatorRepository = IMTGoApplication().startTupValidatorRepository

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        Log.d(TAG, "Received ok!")

        // A null intent only shows a toast. No license state is written in that case.
        if (intent==null){
            tost(context, context.resources.getString(R.string.no_intent))
        } else {
            // The context must be set before any of the preference writes below.
            startupValidatorRepository.context = context

            val action: String? = intent.action
            // A null action is only logged. Neither action branch then matches, so only the status
            // extra check at the end runs.
            if (action == null) {
                Log.d(TAG, "No intent action is available")
            }

            // Obtain the KPE activation result Intent

            if (action == "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS") {
                Log.d(TAG, "KPE activation result Intent is obtained")
                // Get the error code value from the knoxLicenseResultIntent
                val code: Int = intent.getIntExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE", DEFAULT_ERROR_CODE)
                // Only code 0 counts as success. Any other value, including the -1 default, stores
                // false.
                if (code == 0) {
                    // License activation succeeded
                    startupValidatorRepository.sharedPreferencesKnoxLicenseGranted = true
                    tost(context, context.resources.getString(R.string.kpe_activated_succesfully))
                    Log.d(TAG, context.getString(R.string.kpe_activated_succesfully))
                } else {
                    /**
                     *  Pass true if the status is a success, or pass false if not.
                     **/
                    startupValidatorRepository.sharedPreferencesKnoxLicenseGranted = false

                    // Log the reason why the KPE activation process failed
                    val errorMessage : String = getKPEErrorMessage(context, intent, code).toString()
                    Log.d(TAG, "Activation 1 failed - $errorMessage")
                }
            }

            /**
             * Obtain the backwards compatible key activation result intent.
             * Same as KPE action, just logging the result, error and saving whether the license was granted.
             */

            if (action == "edm.intent.action.license.status") {
                // The two actions are checked in separate ifs. An intent carries one action, so at
                // most one branch runs.
                Log.d(TAG, "Backwards compatible key activation result Intent is obtained")
                // Get the error code value from the knoxLicenseResultIntent
                val code: Int = intent.getIntExtra("edm.intent.extra.license.errorcode", DEFAULT_ERROR_CODE)
                // This follows the same rule as KPE: 0 stores true, and anything else stores false
                // and logs a mapped message.
                if (code == 0) {
                    startupValidatorRepository.sharedPreferencesKnoxLicenseGranted = true
                    tost(context, context.resources.getString(R.string.elm_action_successful))
                    Log.d(TAG, context.getString(R.string.elm_action_successful))
                } else {
                    startupValidatorRepository.sharedPreferencesKnoxLicenseGranted = false
                    val errorMessage = getELMErrorMessage(context, intent, code)
                    Log.d(TAG, "Activation 2 failed - $errorMessage")
                }
            }

            // Get the keystring value from the knoxLicenseResultIntent
            val resultKey = intent.getStringExtra("edm.intent.extra.license.status")
            // This is logged for any intent carrying the extra, whatever its action.
            if (resultKey != null) {
                Log.d(TAG, "onLicenseActivation - result: $resultKey")
            }
        }
    }



    /**
     * getELMErrorMessage
     * @param context is the receiver context
     * @param intent is the instance sent to notify the operation status
     * @OutPut returns a message related to the status after receiving the broadcast
     */
    private fun getELMErrorMessage(context: Context, intent: Intent, errorCode: Int ): String {
        // Maps an ELM error code to a localized message. Unmapped codes fall back to the generic
        // text followed by the code and the status extra. For example, code 999 with no extra
        // gives the generic text, then "999 null".
        val errorMessage: String

        // Knox license error codes
        errorMessage = when (errorCode) {
            101 -> context.resources.getString(R.string.err_elm_null_params)

            102 -> context.resources.getString(R.string.err_elm_unknown)

            201 -> context.resources.getString(R.string.err_elm_licence_invalid_license)

            203 -> context.resources.getString(R.string.err_elm_licence_terminated)

            204 -> context.resources.getString(R.string.err_elm_invalid_package_name)

            205 -> context.resources.getString(R.string.err_elm_not_current_date)

            206 -> context.resources.getString(R.string.err_elm_sig_mismatch)

            207 -> context.resources.getString(R.string.err_elm_ver_code_mismatch)

            301 -> context.resources.getString(R.string.err_elm_internal)

            401 -> context.resources.getString(R.string.err_elm_internal_server)

            502 -> context.resources.getString(R.string.err_elm_network_general)

            501 -> context.resources.getString(R.string.err_elm_network_disconnected)

            601 -> context.resources.getString(R.string.err_elm_user_disagrees_license_agreement)

            else -> {
                val licenseResultKey: String? = intent.getStringExtra("edm.intent.extra.license.status")
                context.resources.getString(R.string.err_elm_code_unknown) + " " + errorCode + " " + licenseResultKey
            }
        }
        return errorMessage
    }


    /**
     * getKPEErrorMessage
     * @param context is the receiver context
     * @param intent is the instance sent to notify the operation status
     * @OutPut returns a message related to the status after receiving the broadcast
     */
    private fun getKPEErrorMessage(context: Context, intent: Intent, errorCode: Int ): String {
        // The KPE variant maps the same codes as ELM except 206 and 207, and adds 700 to 704.
        val errorMessage: String

        // Knox license error codes
        errorMessage = when (errorCode) {
            101 -> context.resources.getString(R.string.err_kpe_null_params)

            102 -> context.resources.getString(R.string.err_kpe_unknown)

            201 -> context.resources.getString(R.string.err_kpe_licence_invalid_license)

            203 -> context.resources.getString(R.string.err_kpe_licence_terminated)

            204 -> context.resources.getString(R.string.err_kpe_invalid_package_name)

            205 -> context.resources.getString(R.string.err_kpe_not_current_date)

            301 -> context.resources.getString(R.string.err_kpe_internal)

            401 -> context.resources.getString(R.string.err_kpe_internal_server)

            502 -> context.resources.getString(R.string.err_kpe_network_general)

            501 -> context.resources.getString(R.string.err_kpe_network_disconnected)

            601 -> context.resources.getString(R.string.err_kpe_user_disagrees_license_agreement)

            700 -> context.resources.getString(R.string.err_kpe_license_deactivated)

            701 -> context.resources.getString(R.string.err_kpe_license_expired)

            702 -> context.resources.getString(R.string.err_kpe_license_quantity_exhausted)

            703 -> context.resources.getString(R.string.err_kpe_license_activation_not_found)

            704 -> context.resources.getString(R.string.err_kpe_license_quantity_exhausted_on_auto_release)

            else -> {
                // This fallback reads a different extra key than the ELM one, so each result type
                // must use its own key.
                val licenseResultKey: String? = intent.getStringExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS")
                context.resources.getString(R.string.err_kpe_code_unknown) + " " + errorCode + " " + licenseResultKey
            }
        }
        return errorMessage
    }

}
