package com.tordevel.imtgo.domain.startupValidator

import android.content.Context

interface ActivateKnoxLicenseUseCaseInterface {
    fun activateKnoxLicense(context: Context)
}
