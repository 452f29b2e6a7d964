package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

/**
 * Applies the homepage and the maximum number of tabs. Null leaves each setting as it is.
 */
interface BasicBrowserSettingsUseCaseInterface {
    fun browserSettings(homepage: String?, maxTabs: Int?)
}
