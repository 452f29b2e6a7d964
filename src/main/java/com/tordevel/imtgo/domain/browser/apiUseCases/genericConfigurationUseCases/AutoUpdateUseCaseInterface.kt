package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.content.Context

/**
 * Downloads the app's package named by apk_url and hands it to the system installer.
 */
interface AutoUpdateUseCaseInterface {
    fun initUpdate(context: Context)
}
