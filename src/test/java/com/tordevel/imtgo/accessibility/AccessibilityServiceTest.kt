/*
 * Checks the accessibility service in two ways. First, directly: it must be declared for binding,
 * must record every reported settings window in ApiProvider.deviceUse, and must press Back only on
 * blocked titles. Second, through BrowserActivity: the header indicator turns red or green and the
 * dialog behaves accordingly. ApiProvider is reset before and after each test, and the database
 * singleton is dropped afterwards, so one test's configuration and device use cannot leak into the
 * next.
 */
package com.tordevel.imtgo.accessibility

import android.accessibilityservice.AccessibilityService
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper
import android.provider.Settings
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.core.services.IMTGoAccessibilityService
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.APIResponseGetRegister
import com.tordevel.imtgo.data.remote.models.AccessibilityWindow
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The accessibility service: it leaves blocked settings windows, and the header's indicator follows it. */
@RunWith(RobolectricTestRunner::class)
class AccessibilityServiceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = ApiProvider.resetApiProviderData()

    @After
    fun tearDown() {
        ApiProvider.resetApiProviderData()
        TestEnv.resetDatabase()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun blockedSettingsWindowsAreLeftAndOthersOnlyRecorded() {
        // Declared so that the system can bind it.
        val declared = app.packageManager.queryIntentServices(
            Intent(AccessibilityService.SERVICE_INTERFACE).setPackage(app.packageName), 0).single().serviceInfo
        // single() fails unless exactly one service in this package answers the accessibility
        // interface. That service must require BIND_ACCESSIBILITY_SERVICE.
        assertEquals(IMTGoAccessibilityService::class.java.name, declared.name)
        assertEquals(android.Manifest.permission.BIND_ACCESSIBILITY_SERVICE, declared.permission)
        val service = Robolectric.setupService(IMTGoAccessibilityService::class.java)
        /** The system reports a window; true when the service pressed Back on it. */
        fun window(vararg text: String): Boolean {
            // Actions are counted before the event, so only the actions this window causes are
            // compared.
            val before = shadowOf(service).globalActionsPerformed.size
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED)
            event.packageName = "com.android.settings"
            event.text.addAll(text)
            service.onAccessibilityEvent(event)
            // Every window is recorded with its texts joined by spaces, whether or not it is left.
            assertEquals(AccessibilityWindow("com.android.settings", text.joinToString(" ")), ApiProvider.deviceUse)
            // True only when exactly one action followed and that action was Back.
            return shadowOf(service).globalActionsPerformed.drop(before) == listOf(AccessibilityService.GLOBAL_ACTION_BACK)
        }

        // One title of each language list; the Spanish one is a dialog: its title and message.
        assertTrue(window("Atención", "¿Eliminar todo el contenido?"))
        assertTrue(window("Reset options"))
        assertTrue(window("Langues"))
        assertTrue(window("Lingue"))
        // "Wi-Fi" is not blocked, so no action follows it.
        assertTrue(!window("Wi-Fi"))
        // The time settings only while free clock mode is off.
        ApiProvider.configuration.isFreeClockMode = false
        // The same title is left or kept depending on isFreeClockMode alone.
        assertTrue(window("Fecha y hora"))
        ApiProvider.configuration.isFreeClockMode = true
        assertTrue(!window("Fecha y hora"))
    }

    @Test
    fun headerIndicatorAndDialogFollowTheService() {
        TestEnv.startServer()
        try {
            // Accessibility starts off, so the first onResume reads 0.
            Settings.Secure.putInt(app.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0)
            ApiProvider.code = "DEMO2024"
            ApiProvider.register = APIResponseGetRegister("manager", "demo.device@example.com", "demo-device-pass")
            // setup() runs through create, start and resume, so the indicator already reflects the
            // setting.
            val controller = Robolectric.buildActivity(BrowserActivity::class.java).setup()
            idle()
            val a = controller.get()
            val indicator = a.findViewById<ImageView>(R.id.iv_accessibility_info)
            // Filters are compared by value, so the header must tint with SRC_ATOP in the resolved
            // colour.
            fun colour(id: Int) = PorterDuffColorFilter(ContextCompat.getColor(a, id), PorterDuff.Mode.SRC_ATOP)

            // Off: red, and the dialog's button opens the accessibility settings.
            assertEquals(colour(R.color.red), indicator.colorFilter)
            indicator.performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            // Drains every intent started for a result until null, so the order of launches does
            // not matter.
            val opened = generateSequence { shadowOf(a).nextStartedActivityForResult?.intent }.map(Intent::getAction).toList()
            assertTrue(opened.contains(Settings.ACTION_ACCESSIBILITY_SETTINGS))

            // The user turns the service on: the system connects it and sets the setting.
            val service = Robolectric.buildService(IMTGoAccessibilityService::class.java).create().get()
            // onServiceConnected is protected, so it is invoked by reflection, as the system would
            // call it.
            AccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(service)
            Settings.Secure.putInt(app.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
            // Pause then resume runs onResume again, which re-reads ACCESSIBILITY_ENABLED.
            controller.pause().resume()
            idle()
            assertEquals(colour(R.color.green), indicator.colorFilter)
            indicator.performClick()
            idle()
            // With the service on, a click shows no new dialog, so the latest dialog is still the
            // first one.
            assertTrue(ShadowDialog.getLatestDialog() === dialog)

            // Turned off again: the system unbinds it.
            service.onUnbind(Intent())
            idle()
            // The indicator turns red again with no resume in between, so it follows the service's
            // unbinding directly.
            assertEquals(colour(R.color.red), indicator.colorFilter)
        } finally {
            TestEnv.stopServer()
        }
    }
}
