/*
 * Checks where StartTvActivity sends a device: its first started intent goes to
 * StartupValidatorActivity by default and to EnrollActivity once the device is a TV by UI mode or
 * by the leanback feature. Both routes are expected with NEW_TASK and CLEAR_TASK as their only
 * flags.
 */
package com.tordevel.imtgo.startup

import android.app.UiModeManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.presentation.StartTvActivity
import com.tordevel.imtgo.presentation.enroll.EnrollActivity
import com.tordevel.imtgo.presentation.startupValidator.StartupValidatorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** StartTvActivity routes a TV to EnrollActivity and any other device to the start-up checks. */
@RunWith(RobolectricTestRunner::class)
class LaunchRoutingTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Compared with the whole flags value, so any other flag on the intent fails the test.
     */
    private val clearedTask = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

    @After
    fun tearDown() = TestEnv.resetDatabase()

    private fun launch(): Intent =
        shadowOf(Robolectric.buildActivity(StartTvActivity::class.java).setup().get()).nextStartedActivity

    @Test
    fun phoneGoesToStartupChecksAndTvToEnrolment() {
        // Robolectric's default device reports neither the TV UI mode nor leanback.
        val phone = launch()
        assertEquals(StartupValidatorActivity::class.java.name, phone.component!!.className)
        assertEquals(clearedTask, phone.flags)

        // A TV by its UI mode, then one that only declares leanback.
        shadowOf(app.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION)
        assertEquals(EnrollActivity::class.java.name, launch().component!!.className)
        // The UI mode is set back to normal so that only the leanback feature makes this launch a
        // TV.
        shadowOf(app.getSystemService(UiModeManager::class.java)).setCurrentModeType(Configuration.UI_MODE_TYPE_NORMAL)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        val tv = launch()
        assertEquals(EnrollActivity::class.java.name, tv.component!!.className)
        assertEquals(clearedTask, tv.flags)
    }
}
