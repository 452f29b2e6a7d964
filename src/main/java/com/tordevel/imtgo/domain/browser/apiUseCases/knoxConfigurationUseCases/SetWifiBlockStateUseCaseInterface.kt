/*
 * Single-method contract that takes whether a change is allowed and returns a Boolean.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

interface SetWifiBlockStateUseCaseInterface {
    fun setWifiStateChangeAllowed(isChangeAllowed: Boolean): Boolean
}
