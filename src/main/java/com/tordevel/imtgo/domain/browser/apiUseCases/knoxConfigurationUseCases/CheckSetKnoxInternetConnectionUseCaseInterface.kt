/*
 * Contract for one call that tries the next configured Wi-Fi profile.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

interface CheckSetKnoxInternetConnectionUseCaseInterface {
    fun tryToConnectToWifi()
}
