package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

/**
 * Publishes whether the URL bar is shown, through BrowserModeActionUseCase.browserMode.
 */
interface BrowserModeActionUseCaseInterface {
    fun browserModeAction(browserMode: Boolean?)
}
