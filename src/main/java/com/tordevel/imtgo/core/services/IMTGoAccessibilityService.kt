package com.tordevel.imtgo.core.services

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.util.Log
import android.view.accessibility.AccessibilityEvent
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.AccessibilityWindow
import com.tordevel.imtgo.domain.AppUtils

/**
 * Records the window in front and leaves the settings windows that AccessibilityServiceUtils
 * blocks. Its state is published through AppUtils, so the header's indicator follows it.
 */
class IMTGoAccessibilityService : AccessibilityService() {

    override fun onServiceConnected() {
        super.onServiceConnected()
        // Service callbacks run on the main thread, where AppUtils sets its value.
        AppUtils.setAccessibilityServiceEnabled(true)
    }

    /**
     * The title is the event's text joined with spaces, so a dialog reads as its title followed
     * by its message, as in "Attention Remove all content?".
     */
    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        if (event == null || event.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return
        val packageName = event.packageName?.toString() ?: ""
        val windowTitle = event.text.joinToString(" ")
        ApiProvider.deviceUse = AccessibilityWindow(packageName, windowTitle)

        if (AccessibilityServiceUtils.isSettingsBlocked(windowTitle)) {
            Log.d("accessibilityService", "blocked window: $windowTitle")
            // Back closes a blocked dialog or leaves a blocked screen, one window at a time.
            performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
        }
    }

    override fun onInterrupt() {
    }

    override fun onUnbind(intent: Intent?): Boolean {
        AppUtils.setAccessibilityServiceEnabled(false)
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        AppUtils.setAccessibilityServiceEnabled(false)
        super.onDestroy()
    }
}
