/*
 * Picks one Wi-Fi profile from the server configuration on each call and hands it to the Knox
 * Wi-Fi setter, moving through the list until the device reports a connection. tryToConnectToWifi
 * reads the forced-Wi-Fi flag and the profile list from ApiProvider.configuration. It builds a
 * WifiAdminProfile from the profile at netAttempted and applies it, then reads
 * WifiProfileManagerSingleton.isNetworkConnected to decide whether to keep that index or advance
 * it. netAttempted lives in the companion object, so every instance shares the position and it
 * survives between calls.
 */
package com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases

import android.content.Context
import android.util.Log
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.Profiles
import com.samsung.android.knox.net.wifi.WifiAdminProfile
import kotlin.properties.Delegates

class CheckSetKnoxInternetConnectionUseCase(private val context: Context) :
    CheckSetKnoxInternetConnectionUseCaseInterface {
    private val setWifiProfileUseCase: SetKnoxWifiProfileUseCaseInterface =
        SetKnoxWifiProfileUseCase(context)


    /**
     * A missing wifi section counts as not forced, so nothing is tried.
     */
    private fun isForcedWifi(): Boolean {
        return ApiProvider.configuration.wifi?.forceWifiEnabled ?: false
    }

    private fun getWifiProfilesList(): List<Profiles>? {
        return ApiProvider.configuration.wifi?.profiles
    }

    /**
     * Does nothing unless Wi-Fi is forced and the list is non-null and non-empty. Each call tries
     * exactly one profile. With three profiles and no connection, successive calls use indexes 0,
     * 1, 2, then 0 again.
     */
    override fun tryToConnectToWifi() {
        if (isForcedWifi()) {
            getWifiProfilesList()?.let { profiles ->
                if (profiles.isNotEmpty()) {
                    // A shorter list than the last one starts again at its first profile
                    if (netAttempted >= profiles.size) netAttempted = 0
                    val wifiAdminProfile = WifiAdminProfile()
                    wifiAdminProfile.ssid = profiles[netAttempted].ssid
                    wifiAdminProfile.security = profiles[netAttempted].security
                    wifiAdminProfile.psk = profiles[netAttempted].password

                    val dnsList = profiles[netAttempted].dns
                    // A null list has a null size and falls to else, where the safe calls leave
                    // both DNS fields null. Lists of three or more entries use only the first two.
                    when (dnsList?.size) {

                        0 -> {
                            wifiAdminProfile.staticPrimaryDns = null
                            wifiAdminProfile.staticSecondaryDns = null
                        }

                        1 -> {
                            wifiAdminProfile.staticPrimaryDns = dnsList?.get(0)
                            wifiAdminProfile.staticSecondaryDns = null
                        }

                        else -> {
                            wifiAdminProfile.staticPrimaryDns = dnsList?.get(0)
                            wifiAdminProfile.staticSecondaryDns = dnsList?.get(1)
                        }
                    }

                    Log.d("samsung", "wifiAdminProfile trying: ${wifiAdminProfile.ssid}")
                    setWifiProfileUseCase.setWifiProfile(wifiAdminProfile)

                    // The flag is read as it stands right after setWifiProfile returns, and this
                    // method never writes it.
                    if (WifiProfileManagerSingleton.isNetworkConnected) {
                        //If it is connected it stays on that network
                    } else {
                        if (netAttempted < profiles.size - 1) {
                            netAttempted++
                        } else {
                            //Restart to first network
                            netAttempted = 0
                        }
                    }

                }

            }

        }
    }


    companion object {
        var netAttempted = 0
    }

    object WifiProfileManagerSingleton {
        var isNetworkConnected by Delegates.observable(
            false
        ) { _, _, new ->
            Log.i("samsungConectivity", "isNetworkAvailable: $new")
        }
    }
}
