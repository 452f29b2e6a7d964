/*
 * Declares the check for the default browser, with a request through the caller's result launcher
 * when the app is not yet the default.
 */
package com.tordevel.imtgo.domain.startupValidator

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

interface SetDefaultBrowserUseCaseInterface {
    fun checkAndRequestDefaultBrowser(
        registerForResultDefaultBrowser: ActivityResultLauncher<Intent>,
        context: Context
    )
}
