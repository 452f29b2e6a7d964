package com.tordevel.imtgo.remote

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.LockScreenActivity
import com.tordevel.imtgo.presentation.browser.LockScreenNotConnectedActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class LockScreensTest {
    private var browser: ActivityController<BrowserActivity>? = null

    @Before
    fun setUp() = Enrolled.setUp()

    @After
    fun tearDown() = Enrolled.tearDown(browser)

    /** Waits until [activity] starts [cls] and returns that intent (earlier starts are passed over). */
    private fun started(activity: Activity, cls: Class<*>): Intent {
        var found: Intent? = null
        TestEnv.waitUntil {
            while (found == null) {
                val next = shadowOf(activity).nextStartedActivity ?: break
                if (next.component?.className == cls.name) found = next
            }
            found != null
        }
        return found!!
    }

    private fun isBroughtBack(intent: Intent) = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0

    /** Job 6: the server's lock order and a lost network each cover the browser until their cause ends. */
    @Test
    fun lockScreensFollowServerAndNetwork() {
        browser = Enrolled.launch()
        val activity = browser!!.get()

        Enrolled.config("""{"lock_screen": true}""")
        val lock = started(activity, LockScreenActivity::class.java)
        val lockScreen = Robolectric.buildActivity(LockScreenActivity::class.java, lock).setup().get()
        assertTrue(shadowOf(lockScreen.window.decorView).innerText().contains(activity.getString(R.string.device_locked)))
        Enrolled.config("""{"lock_screen": false}""")
        assertTrue(isBroughtBack(started(activity, BrowserActivity::class.java)))

        val connectivity = shadowOf(activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val network = (activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetwork!!
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        started(activity, LockScreenNotConnectedActivity::class.java)
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        assertTrue(isBroughtBack(started(activity, BrowserActivity::class.java)))
    }
}
