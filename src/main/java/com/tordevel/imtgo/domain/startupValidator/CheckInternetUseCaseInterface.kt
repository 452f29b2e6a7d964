package com.tordevel.imtgo.domain.startupValidator

import android.content.Context

interface CheckInternetUseCaseInterface {
    fun checkInternet(context: Context): Boolean
}
