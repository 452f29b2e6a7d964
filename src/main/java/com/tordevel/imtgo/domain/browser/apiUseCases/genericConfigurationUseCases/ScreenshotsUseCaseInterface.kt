package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

import android.view.View

/**
 * Captures the screen as the original, dated and thumbnail images and uploads them with a message,
 * on demand and on the configuration's screenshot interval.
 */
interface ScreenshotsUseCaseInterface {
    fun setRootView(rootView: View)
    fun onDemandScreenshot(fileName: String, message: String)
}
