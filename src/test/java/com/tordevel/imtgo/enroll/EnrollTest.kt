/*
 * Robolectric tests of the enrolment screen, covering typed codes, scanned codes, an already
 * enrolled device and the accessibility help. Each test starts with a reset ApiProvider,
 * accessibility switched off and the test server running, and ends by stopping the server and
 * resetting the database. Tests launch EnrollActivity, enter a code by typing or through a faked
 * scanner result, then wait until the view model's coroutines finish or the activity finishes.
 * They then check the shared preferences, ApiProvider and the next started activity.
 */
package com.tordevel.imtgo.enroll

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.camera.view.PreviewView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.TechnicianModeTextWatcher
import com.tordevel.imtgo.presentation.enroll.CameraScannerActivity
import com.tordevel.imtgo.presentation.enroll.EnrollActivity
import com.tordevel.imtgo.presentation.enroll.EnrollViewModel
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.InetAddress
import java.net.ServerSocket

/** Enrolment: typed code, scanned code, an enrolled device, the accessibility help. */
@RunWith(RobolectricTestRunner::class)
class EnrollTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These are the preferences the app writes its enrolment to, and every key checked here has
     * the startup_preferences_ prefix.
     */
    private val prefs = app.getSharedPreferences("startup_preferences", 0)

    @Before
    fun setUp() {
        ApiProvider.resetApiProviderData()
        // Set to 0 before each test so the accessibility help dialog appears; the last test
        // switches it to 1 and relies on this reset for the other tests.
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0)
        TestEnv.startServer()
    }

    @After
    fun tearDown() {
        TestEnv.stopServer()
        TestEnv.resetDatabase()
    }

    /**
     * Robolectric's main looper runs posted work only when asked, so this drains it once.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the activity through create, start and resume, and idle() then runs whatever
     * those callbacks posted.
     */
    private fun launch(): EnrollActivity =
        Robolectric.buildActivity(EnrollActivity::class.java).setup().get().also { idle() }

    private fun field(a: Activity) = a.findViewById<EditText>(R.id.til_enroll_code)
    private fun register(a: Activity) = a.findViewById<Button>(R.id.btn_enroll_register)

    /** Types one character at a time, as the keyboard does. */
    private fun type(a: Activity, text: String) = text.forEach { field(a).text.append(it) }

    /**
     * The viewModelScope context carries a Job; any of its children that is still active is a
     * coroutine the view model launched and has not yet finished.
     */
    private fun enrolmentRunning(a: EnrollActivity) =
        ViewModelProvider(a)[EnrollViewModel::class.java].viewModelScope.coroutineContext[Job]!!.children.any { it.isActive }

    /**
     * Waits for the activity to finish, then checks that the browser was started as a fresh task
     * and that the code, server and email were stored and copied into ApiProvider.
     */
    private fun assertOpensBrowserWith(a: Activity, code: String, email: String) {
        TestEnv.waitUntil { a.isFinishing }
        val browser = shadowOf(a).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, browser.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, browser.flags)
        assertTrue(prefs.getBoolean("startup_preferences_enroll_check", false))
        assertEquals(code, prefs.getString("startup_preferences_code", null))
        assertEquals("manager", prefs.getString("startup_preferences_server", null))
        assertEquals(email, prefs.getString("startup_preferences_email", null))
        assertEquals(code, ApiProvider.code)
    }

    @Test
    fun typedCodeEnrols() {
        val a = launch()
        // An unknown code is tried on "manager", then on "manager-usa1", and the screen stays as it was.
        type(a, "zzzz9999")
        register(a).performClick()
        // Waiting only on the job could pass before the button is re-enabled, so both conditions
        // are awaited.
        TestEnv.waitUntil { !enrolmentRunning(a) && register(a).isEnabled }
        assertEquals("manager-usa1", ApiProvider.register.server)
        // The field shows the typed lower-case code upper-cased.
        assertEquals("ZZZZ9999", field(a).text.toString())
        assertFalse(a.isFinishing)
        assertNull(shadowOf(a).nextStartedActivity)
        assertFalse(prefs.contains("startup_preferences_code"))

        // Upper case only, forbidden characters dropped.
        field(a).setText("")
        // The hyphen and trailing space are dropped and the letters upper-cased, giving DEMO2024.
        type(a, "demo-2024 ")
        assertEquals("DEMO2024", field(a).text.toString())
        // A plain EditText with the technician watcher has a space inserted at index 2 into
        // "code"; the space is removed but the lower case stays.
        val technician = EditText(a).apply { addTextChangedListener(TechnicianModeTextWatcher(this)) }
        technician.setText("code")
        technician.text.insert(2, " ")
        assertEquals("code", technician.text.toString())
        // A hyphen inserted mid-text at index 4 is dropped too, so the filter covers insertions,
        // not only appends.
        field(a).text.insert(4, "-")
        assertEquals("DEMO2024", field(a).text.toString())
        register(a).performClick()
        assertOpensBrowserWith(a, "DEMO2024", "demo.device@example.com")
        assertEquals("demo-device-pass", prefs.getString("startup_preferences_password", null))
    }

    @Test
    fun registerButtonIsDisabledWhileTheRequestRunsAndBackWhenItFails() {
        // A server that takes the connection and never answers.
        val silent = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        // The socket's backlog accepts the connection but nothing reads it, so the request hangs
        // and the disabled button can be observed.
        System.setProperty("imtgo.api.base", "http://127.0.0.1:${silent.localPort}/")
        val a = launch()
        type(a, "DEMO2024")
        register(a).performClick()
        TestEnv.waitUntil { !register(a).isEnabled }

        // Closing the socket makes the pending request fail, after which the button must come
        // back.
        silent.close()
        TestEnv.waitUntil { register(a).isEnabled }
        assertFalse(a.isFinishing)
        assertFalse(prefs.contains("startup_preferences_code"))
    }

    /** A camera frame's luminance plane showing [text] as a QR code, rows padded as cameras do. */
    private fun qrFrame(text: String, size: Int = 240, rowStride: Int = 256): ByteArray {
        // In the matrix, true marks a dark module; it becomes byte 0, while light modules and the
        // padding columns at x ≥ size become -1 (0xFF). For example, i = 300 with stride 256 gives
        // x = 44, y = 1.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        return ByteArray(rowStride * size) { i ->
            val x = i % rowStride
            if (x < size && matrix[x, i / rowStride]) 0 else -1
        }
    }

    private fun scanResult(a: Activity, resultCode: Int, rawValue: String?) {
        // Clicks the scanner button, checks the request targets CameraScannerActivity, then
        // returns the given result code with rawValue as the extra.
        a.findViewById<android.view.View>(R.id.i_btn_qr_scanner).performClick()
        val request = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(CameraScannerActivity::class.java.name, request.component!!.className)
        shadowOf(a).receiveResult(request, resultCode, Intent().putExtra("rawValue", rawValue))
    }

    @Test
    fun scannedCodeEnrols() {
        val a = launch()
        // Passes the frame with the same stride and size that qrFrame used.
        val rawValue = CameraScannerActivity.decodeQr(qrFrame("KIOSK001"), 256, 240, 240)
        assertEquals("KIOSK001", rawValue)
        scanResult(a, Activity.RESULT_OK, rawValue)
        assertEquals("KIOSK001", field(a).text.toString())
        assertOpensBrowserWith(a, "KIOSK001", "kiosk.one@example.com")
    }

    @Test
    fun scannerScreenShowsItsPreviewUntilBack() {
        // The CAMERA permission is granted first, so the scanner sets up its preview controller
        // instead of asking for it.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val scanner = Robolectric.buildActivity(CameraScannerActivity::class.java).setup().get()
        idle()
        assertTrue(scanner.findViewById<PreviewView>(R.id.cameraView).controller != null)
        assertFalse(scanner.isFinishing)
        scanner.onBackPressedDispatcher.onBackPressed()
        assertTrue(scanner.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).resultCode)
    }

    @Test
    fun scanOfAnotherLengthCancelledOrWithoutCodeDoesNothing() {
        // An all -1 frame is blank white, so no code is found and the result is null.
        assertNull(CameraScannerActivity.decodeQr(ByteArray(256 * 240) { -1 }, 256, 240, 240))
        val a = launch()
        // A seven-character value is ignored, as is a cancelled result even with a valid
        // eight-character value; the field stays empty and no enrolment starts.
        scanResult(a, Activity.RESULT_OK, "KIOSK01")
        scanResult(a, Activity.RESULT_CANCELED, "KIOSK001")
        assertEquals("", field(a).text.toString())
        assertFalse(enrolmentRunning(a))
    }

    @Test
    fun enrolledDeviceGoesStraightToTheBrowser() {
        val stored = mapOf("code" to "KIOSK001", "server" to "manager", "email" to "kiosk.one@example.com", "password" to "kiosk-one-pass")
        // With enroll_check true and the four values stored, launching alone leads to the browser,
        // and the stored password reaches ApiProvider.register.
        prefs.edit().putBoolean("startup_preferences_enroll_check", true)
            .apply { stored.forEach { (k, v) -> putString("startup_preferences_$k", v) } }.commit()
        val a = launch()
        assertOpensBrowserWith(a, "KIOSK001", "kiosk.one@example.com")
        assertEquals("kiosk-one-pass", ApiProvider.register.password)
    }

    @Test
    fun accessibilityHelpAsksOnlyWhileTheServiceIsOff() {
        val off = launch()
        off.findViewById<android.view.View>(R.id.iv_accessibility_help).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(off).nextStartedActivityForResult.intent.action)

        // With accessibility on, the click opens no new dialog, so the latest dialog is still the
        // one from the first launch.
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1)
        val on = launch()
        on.findViewById<android.view.View>(R.id.iv_accessibility_help).performClick()
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }
}
