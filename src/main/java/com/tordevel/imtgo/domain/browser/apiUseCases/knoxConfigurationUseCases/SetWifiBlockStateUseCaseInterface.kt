package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

interface SetWifiBlockStateUseCaseInterface {
    fun denyChangeWifiState(isChangeAllowed: Boolean): Boolean
}
