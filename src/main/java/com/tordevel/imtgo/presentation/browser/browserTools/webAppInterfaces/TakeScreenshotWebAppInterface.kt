/*
 * Lets page JavaScript request an on-demand screenshot and passes the message string through to
 * the injected screenshots use case.
 */
package com.tordevel.imtgo.presentation.browser.browserTools.webAppInterfaces

import android.webkit.JavascriptInterface
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.ScreenshotsUseCaseInterface

class TakeScreenshotWebAppInterface(private val screenshotsUseCase: ScreenshotsUseCaseInterface) {

    @JavascriptInterface
    fun postMessage(message: String) {
        // Two calls within the same millisecond would produce the same file name.
        val fileName = "on_demand_screenshot_${System.currentTimeMillis()}.jpeg"
        screenshotsUseCase.onDemandScreenshot(fileName, message)
    }
}
