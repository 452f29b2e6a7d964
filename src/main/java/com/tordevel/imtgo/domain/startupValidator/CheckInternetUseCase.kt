package com.tordevel.imtgo.domain.startupValidator

import android.content.Context
import com.tordevel.imtgo.domain.browser.tools.NetworkCheckerComponent

/**
 * True when the active network has internet capability.
 */
class CheckInternetUseCase : CheckInternetUseCaseInterface {

    override fun checkInternet(context: Context): Boolean {
        return NetworkCheckerComponent().isNetworkAvailable(context)
    }
}
