/*
 * Walks StartupValidatorActivity through the destinations of its nav host, faking each system
 * answer with shadows: device policy, overlay settings, permissions, the browser role, dialogs and
 * activity results. step reads the current destination; every helper that acts idles the main
 * looper afterwards, so the next check sees the outcome. On a new phone the order is internet,
 * device admin, knoxLicenseCheckerFragment, overlay, location, default browser, notifications,
 * then enrolment. passedBefore pre-grants what lets the steps before a given one pass at once, so
 * the remaining tests can start mid-flow.
 */
package com.tordevel.imtgo.startup

import android.Manifest
import android.app.Activity
import android.app.admin.DeviceAdminReceiver
import android.app.admin.DevicePolicyManager
import android.app.role.RoleManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.core.AdminReceiver
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.enroll.EnrollActivity
import com.tordevel.imtgo.presentation.startupValidator.StartupValidatorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSettings
import org.robolectric.util.ReflectionHelpers

/** The start-up checks of StartupValidatorActivity, one nav destination after another. */
@RunWith(RobolectricTestRunner::class)
class StartupChecksTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("startup_preferences", 0)

    private val cm = app.getSystemService(ConnectivityManager::class.java)

    /** Robolectric's default network has no internet capability: give it one. */
    @Before
    fun setUp() {
        // Clears ApiProvider's static data so nothing from another test carries into the checks.
        ApiProvider.resetApiProviderData()
        setOnline(true)
    }

    private fun setOnline(online: Boolean) {
        // A fresh capability set with internet added only when online, given to the active
        // network.
        val caps = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @After
    fun tearDown() = TestEnv.resetDatabase()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(): ActivityController<StartupValidatorActivity> =
        Robolectric.buildActivity(StartupValidatorActivity::class.java).setup().also { idle() }

    private fun step(a: FragmentActivity) =
        (a.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination!!.id

    private fun dialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        idle()
    }

    /**
     * Takes the next start-for-result intent off the queue, so each request is read once.
     */
    private fun requested(a: Activity): Intent = shadowOf(a).nextStartedActivityForResult.intent

    private fun answer(a: Activity, request: Intent, resultCode: Int, data: Intent? = null) {
        shadowOf(a).receiveResult(request, resultCode, data)
        idle()
    }

    /** Answers the system's permission request as its dialog would; the screen [under] it resumes with the answer. */
    private fun answerPermission(a: Activity, permission: String, granted: Boolean, under: ActivityController<*>? = null) {
        val request = requested(a)
        // Exactly one permission is expected per request.
        assertEquals(permission, request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.single())
        // Granted before the result is delivered, so a check made on the result already sees the
        // grant.
        if (granted) shadowOf(app).grantPermissions(permission)
        // Pausing before and resuming after the result copies the system dialog covering the
        // screen.
        under?.pause()
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(permission))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(if (granted) 0 else -1)))
        under?.resume()
        idle()
    }

    /**
     * Drains every started intent; generateSequence stops at the first null.
     */
    private fun startedActivities(a: Activity) =
        generateSequence { shadowOf(a).nextStartedActivity }.toList()

    /** Sets up the device so that the steps before [upTo] pass at once. */
    private fun passedBefore(upTo: Int) {
        // The admin is active for every target step, so the device-admin step always passes.
        shadowOf(app.getSystemService(DevicePolicyManager::class.java)).setActiveAdmin(ComponentName(app, AdminReceiver::class.java))
        if (upTo == R.id.knoxLicenseCheckerFragment) return
        // Overlay and location come next; the return leaves the default-browser step for the test.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        if (upTo == R.id.defaultBrowserCheckFragment) return
        // With the browser role and notifications held as well, only the enrolment step is left.
        shadowOf(app.getSystemService(RoleManager::class.java)).addHeldRole(RoleManager.ROLE_BROWSER)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @Test
    fun newPhoneWalksEveryCheckToEnrolment() {
        val controller = start()
        val a = controller.get()
        // Internet is there: no offline dialog; the device-admin request is the first thing asked.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())
        assertEquals(R.id.deviceAdminCheckerFragment, step(a))
        val adminRequest = requested(a)
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, adminRequest.action)
        // The system grants it: AdminReceiver stores the grant, and the request answers OK.
        val admin = ComponentName(app, AdminReceiver::class.java)
        shadowOf(app.getSystemService(DevicePolicyManager::class.java)).setActiveAdmin(admin)
        // The broadcast goes to AdminReceiver by component, which stores
        // startup_preferences_admin_check.
        app.sendBroadcast(Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED).setComponent(admin))
        idle()
        assertTrue(prefs.getBoolean("startup_preferences_admin_check", false))
        answer(a, adminRequest, Activity.RESULT_OK)

        // Not a Samsung device: the Knox step passes; the overlay dialog sends to the setting.
        assertTrue(prefs.getBoolean("startup_preferences_knox_check", false))
        assertEquals(R.id.overlayPermissionCheckerFragment, step(a))
        // The positive button of the overlay dialog opens the overlay setting.
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        val overlayRequest = requested(a)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlayRequest.action)
        ShadowSettings.setCanDrawOverlays(true)
        answer(a, overlayRequest, Activity.RESULT_OK)

        // Location is asked; a refusal goes on as well.
        assertEquals(R.id.checkGeolocationPermissionFragment, step(a))
        // Location is refused, yet the flow still reaches the default-browser step.
        answerPermission(a, Manifest.permission.ACCESS_FINE_LOCATION, false)

        // Default browser is requested and chosen.
        assertEquals(R.id.defaultBrowserCheckFragment, step(a))
        answer(a, requested(a), Activity.RESULT_OK)

        // Notifications: the explanation dialog, then the system request over the screen, granted.
        assertEquals(R.id.notificationPermissionsCheckerFragment2, step(a))
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        // controller is passed so the screen pauses and resumes around the answer.
        answerPermission(a, Manifest.permission.POST_NOTIFICATIONS, true, controller)

        // Not enrolled: the enrolment check opens EnrollActivity, once each time the screen comes back.
        fun enrolments() = startedActivities(a).count { it.component?.className == EnrollActivity::class.java.name }
        assertEquals(R.id.checkEnrollFragment, step(a))
        // The first count covers every start so far; each of the two pause and resume rounds below
        // then adds exactly one.
        assertTrue(enrolments() > 0)
        repeat(2) { controller.pause().resume() }
        idle()
        assertEquals(2, enrolments())
    }

    @Test
    fun offlineDeviceWaitsOnTheRetryDialog() {
        setOnline(false)
        val controller = start()
        val a = controller.get()
        assertEquals(R.id.internetAvailableCheckerFragment, step(a))
        // Offline, the retry dialog is the only dialog shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        val first = ShadowDialog.getLatestDialog()
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        // Still offline: the dialog comes back, once.
        assertTrue(ShadowDialog.getLatestDialog() !== first && ShadowDialog.getLatestDialog().isShowing)
        assertEquals(2, ShadowDialog.getShownDialogs().size)
        assertEquals(R.id.internetAvailableCheckerFragment, step(a))

        // Back on screen, it checks again
        controller.pause().resume()
        idle()
        // Online only now, so the retry below is the one that gets past the internet step.
        setOnline(true)
        dialogButton(DialogInterface.BUTTON_POSITIVE)
        assertEquals(R.id.deviceAdminCheckerFragment, step(a))
    }

    @Test
    fun samsungDeviceHoldsOnTheRefusedKnoxLicence() {
        val manufacturer = Build.MANUFACTURER
        // Build.MANUFACTURER is a static field, so it is set by reflection and put back in finally
        // for the tests after this one.
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "samsung")
        try {
            // Only the admin is active, so the flow stops at knoxLicenseCheckerFragment.
            passedBefore(R.id.knoxLicenseCheckerFragment)
            val a = start().get()
            // Both keys were sent to Knox, which refused them; the receiver stored the refusal.
            assertTrue(shadowOf(app).broadcastIntents.map { it.action }.containsAll(listOf(
                "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS", "edm.intent.action.license.status")))
            assertTrue(prefs.contains("startup_preferences_knox_check"))
            // The default true proves the key holds false.
            assertFalse(prefs.getBoolean("startup_preferences_knox_check", true))
            assertEquals(R.id.knoxLicenseCheckerFragment, step(a))
        } finally {
            ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", manufacturer)
        }
    }

    @Test
    fun defaultBrowserAndNotificationsAreAskedUntilTheirAttemptsRunOut() {
        passedBefore(R.id.defaultBrowserCheckFragment)
        val controller = start()
        val a = controller.get()
        // Eleven refusals ask again when the screen comes back; the twelfth lets the flow go on.
        repeat(11) {
            answer(a, requested(a), Activity.RESULT_CANCELED)
            assertEquals(R.id.defaultBrowserCheckFragment, step(a))
            controller.pause().resume()
            idle()
        }
        answer(a, requested(a), Activity.RESULT_CANCELED)
        // Notifications: four refusals ask again, once each, the fifth goes on.
        repeat(5) {
            assertEquals(R.id.notificationPermissionsCheckerFragment2, step(a))
            dialogButton(DialogInterface.BUTTON_POSITIVE)
            val dialogs = ShadowDialog.getShownDialogs().size
            answerPermission(a, Manifest.permission.POST_NOTIFICATIONS, false, controller)
            if (it < 4) assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size)
        }
        assertEquals(R.id.checkEnrollFragment, step(a))
    }

    @Test
    fun oldLoginIsMigratedAndTheEnrolledDeviceGoesToTheBrowser() {
        passedBefore(R.id.checkEnrollFragment)
        // Each key k is stored in the old preferences as login_preferences_k and is expected to
        // move to startup_preferences_k.
        val login = mapOf("code" to "DEMO2024", "server" to "manager", "email" to "demo.device@example.com", "password" to "demo-device-pass")
        val old = app.getSharedPreferences("login_preferences", 0)
        old.edit().apply { login.forEach { (k, v) -> putString("login_preferences_$k", v) } }.commit()
        val a = start().get()

        login.forEach { (k, v) -> assertEquals(v, prefs.getString("startup_preferences_$k", null)) }
        assertTrue(prefs.getBoolean("startup_preferences_enroll_check", false))
        // The old preferences are emptied once their values are copied.
        assertTrue(old.all.isEmpty())
        // Exactly one browser start, with CLEAR_TASK and NEW_TASK, and the validator finishes
        // behind it.
        val browser = startedActivities(a).single { it.component?.className == BrowserActivity::class.java.name }
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, browser.flags)
        assertTrue(a.isFinishing)
    }
}
