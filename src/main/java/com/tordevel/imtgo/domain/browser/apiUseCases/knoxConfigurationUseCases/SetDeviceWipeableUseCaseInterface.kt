/*
 * Contract implemented by SetDeviceWipeableUseCase: takes a wipeable flag and returns nothing.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

interface SetDeviceWipeableUseCaseInterface {
    fun setDeviceWipeable(wipeable: Boolean)
}
