/*
 * Handles a Knox SecurityException by logging where it came from and starting Knox license
 * activation with the stored Context. The operation that failed is not run again here.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

import android.content.Context
import android.util.Log
import com.tordevel.imtgo.domain.startupValidator.ActivateKnoxLicenseUseCase
import com.tordevel.imtgo.domain.startupValidator.ActivateKnoxLicenseUseCaseInterface

class OnKnoxSecurityErrorRetryUseCase(private val context: Context) :
    OnKnoxSecurityErrorRetryUseCaseInterface {
    private val activateKnoxLicenseUseCase: ActivateKnoxLicenseUseCaseInterface =
        ActivateKnoxLicenseUseCase()

    override fun onSecurityException(se: SecurityException, from: String) {
        Log.d("KNOXMANAGER", "onSecurityException from $from - Error: ${se.message}")
        activateKnoxLicenseUseCase.activateKnoxLicense(context)
    }
}
