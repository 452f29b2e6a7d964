/*
 * Contract implemented by SetKnoxWifiProfileUseCase: takes a Knox WifiAdminProfile and returns a
 * success flag.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

import com.samsung.android.knox.net.wifi.WifiAdminProfile

interface SetKnoxWifiProfileUseCaseInterface {
    fun setWifiProfile(wifiProfile: WifiAdminProfile): Boolean
}
