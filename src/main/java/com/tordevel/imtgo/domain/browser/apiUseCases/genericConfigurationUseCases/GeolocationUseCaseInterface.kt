package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

/**
 * Keeps the device location in ApiProvider.geolocation, sent with the next requests.
 */
interface GeolocationUseCaseInterface {
    fun requestCurrentLocation()
}
