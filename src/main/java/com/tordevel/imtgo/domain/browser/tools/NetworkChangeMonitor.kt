package com.tordevel.imtgo.domain.browser.tools

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.CheckSetKnoxInternetConnectionUseCase.WifiProfileManagerSingleton

/**
 * Follows the default network: a lost network posts true (show the not-connected lock screen),
 * an available one posts false. The forced Wi-Fi cycling reads the same state.
 */
class NetworkChangeMonitor(context: Context) : NetworkChangeMonitorInterface {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val _mustShowLockScreen = MutableLiveData<Boolean>()
    override val mustShowLockScreen: LiveData<Boolean> = _mustShowLockScreen

    private var isRegistered = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            WifiProfileManagerSingleton.isNetworkConnected = true
            _mustShowLockScreen.postValue(false)
        }

        override fun onLost(network: Network) {
            WifiProfileManagerSingleton.isNetworkConnected = false
            _mustShowLockScreen.postValue(true)
        }
    }

    override fun startNetworkCallback() {
        if (!isRegistered) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
            isRegistered = true
        }
    }

    override fun stopNetworkCallback() {
        if (isRegistered) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
            isRegistered = false
        }
    }

    override fun stopMonitoring() {
        stopNetworkCallback()
    }
}
