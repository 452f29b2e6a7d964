/*
 * Tests for KnoxLicenseReceiverHilt: each one broadcasts a licence result to the app's own
 * package, idles the main looper so the receiver runs, then reads the boolean
 * startup_preferences_knox_check. There are two action and extra pairs, kpe and elm, and in both
 * an error code of 0 stores true with a toast, while another code stores false and is logged. A
 * call with a null intent shows a toast and writes nothing.
 */
package com.tordevel.imtgo.startup

import android.content.Intent
import android.os.Looper
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.core.receivers.KnoxLicenseReceiverHilt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** KnoxLicenseReceiverHilt stores each licence result and shows or logs its message. */
@RunWith(RobolectricTestRunner::class)
class KnoxLicenseReceiverTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = app.getSharedPreferences("startup_preferences", 0)
    private val kpe = "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS"
    private val kpeCode = "com.samsung.android.knox.intent.extra.KNOX_LICENSE_ERROR_CODE"
    private val elm = "edm.intent.action.license.status"
    private val elmCode = "edm.intent.extra.license.errorcode"

    @After
    fun tearDown() = TestEnv.resetDatabase()

    private fun send(intent: Intent): Boolean {
        // setPackage keeps the broadcast inside the app; idling delivers it before the flag is
        // read.
        app.sendBroadcast(intent.setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        // The default false means an unwritten key also reads as a refusal;
        // missingCodeIsARefusalAndMissingIntentWritesNothing checks the key itself.
        return prefs.getBoolean("startup_preferences_knox_check", false)
    }

    /**
     * Matches by substring, so a longer log line that holds the text also counts.
     */
    private fun logged(text: String) = ShadowLog.getLogs().any { it.msg.contains(text) }

    @Test
    fun eachResultStoresWhetherTheLicenceWasGranted() {
        assertTrue(send(Intent(kpe).putExtra(kpeCode, 0)))
        assertEquals(app.getString(R.string.kpe_activated_succesfully), ShadowToast.getTextOfLatestToast())

        // Error code 201 on the elm pair stores false and logs the invalid-licence text.
        assertFalse(send(Intent(elm).putExtra(elmCode, 201)))
        assertTrue(logged(app.getString(R.string.err_elm_licence_invalid_license)))

        assertTrue(send(Intent(elm).putExtra(elmCode, 0)))
        assertEquals(app.getString(R.string.elm_action_successful), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun missingCodeIsARefusalAndMissingIntentWritesNothing() {
        assertTrue(send(Intent(kpe).putExtra(kpeCode, 0)))
        // No error code: the -1 default is a refusal, logged with the generic text.
        assertFalse(send(Intent(kpe).putExtra("com.samsung.android.knox.intent.extra.KNOX_LICENSE_STATUS", "fail")))
        // The generic text is followed by the code -1 and then the status extra's value.
        assertTrue(logged(app.getString(R.string.err_kpe_code_unknown) + " -1 fail"))

        // Cleared first so the absent key below shows that the null-intent call wrote nothing.
        prefs.edit().clear().commit()
        KnoxLicenseReceiverHilt().onReceive(app, null)
        assertEquals(app.getString(R.string.no_intent), ShadowToast.getTextOfLatestToast())
        assertNull(prefs.all["startup_preferences_knox_check"])
    }
}
