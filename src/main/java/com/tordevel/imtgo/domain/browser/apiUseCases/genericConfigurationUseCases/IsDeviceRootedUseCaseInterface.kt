package com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases

/**
 * Tells whether the device looks rooted and keeps the answer in ApiProvider.isRooted.
 */
interface IsDeviceRootedUseCaseInterface {
    fun isDeviceRooted(): Boolean
}
