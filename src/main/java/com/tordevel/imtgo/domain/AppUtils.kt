package com.tordevel.imtgo.domain

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object AppUtils {

    /**
     * Starts as false, so a read before EnrollActivity stores the real state still has a value.
     */
    private val accessibilityServiceEnabled = MutableLiveData(false)

    /**
     * A TV is a device running in television UI mode or declaring the leanback feature.
     */
    fun isTvDevice(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        return uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
                || context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }

    /**
     * Sets the value directly, so it must be called on the main thread.
     */
    fun setAccessibilityServiceEnabled(enabled: Boolean) {
        accessibilityServiceEnabled.value = enabled
    }

    fun isAccessibilityServiceEnabled(): LiveData<Boolean> = accessibilityServiceEnabled
}
