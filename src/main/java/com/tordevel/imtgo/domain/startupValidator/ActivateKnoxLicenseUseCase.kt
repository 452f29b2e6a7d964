package com.tordevel.imtgo.domain.startupValidator

import android.content.Context
import android.util.Log
import com.samsung.android.knox.license.EnterpriseLicenseManager
import com.samsung.android.knox.license.KnoxEnterpriseLicenseManager
import com.tordevel.imtgo.core.Constants

/**
 * Asks Knox to activate the KPE key and the backwards compatible key. Nothing is returned: each
 * result arrives as a broadcast that KnoxLicenseReceiverHilt stores.
 */
class ActivateKnoxLicenseUseCase : ActivateKnoxLicenseUseCaseInterface {

    private val TAG = javaClass.simpleName

    override fun activateKnoxLicense(context: Context) {
        try {
            KnoxEnterpriseLicenseManager.getInstance(context).activateLicense(Constants.KPE_LICENSE_KEY)
        } catch (e: Exception) {
            Log.d(TAG, "KPE activation not started: ${e.message}")
        }
        try {
            EnterpriseLicenseManager.getInstance(context).activateLicense(Constants.BACKWARDS_COMPATIBLE_KEY)
        } catch (e: Exception) {
            Log.d(TAG, "Backwards compatible key activation not started: ${e.message}")
        }
    }
}
