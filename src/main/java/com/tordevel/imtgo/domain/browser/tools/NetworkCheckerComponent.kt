package com.tordevel.imtgo.domain.browser.tools

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * A network counts as available when the active one reports internet capability.
 */
class NetworkCheckerComponent : NetworkCheckerInterface {

    override fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
    }
}
