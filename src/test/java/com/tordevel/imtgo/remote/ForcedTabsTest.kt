package com.tordevel.imtgo.remote

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.browserTools.OnlyScrollTouchListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ForcedTabsTest {
    private var browser: ActivityController<BrowserActivity>? = null
    private val a = "https://a.example.org/"
    private val b = "https://b.example.org/"

    @Before
    fun setUp() = Enrolled.setUp()

    @After
    fun tearDown() = Enrolled.tearDown(browser)

    private fun tabUrls() = TabsComponent.activeTabsList.map { it.tabUrl }

    private fun activePage(): WebView? =
        TabsComponent.activeTabsList.getOrNull(TabsComponent.activeTab)?.fragment?.view?.findViewById(R.id.web_view)

    /** Ends a gesture on [page] that moved [dy] pixels and returns the action its up event is left with. */
    private fun gesture(page: WebView, dy: Float): Int {
        val t = SystemClock.uptimeMillis()
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, 10f, 10f + dy, 0))
        val up = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10f, 10f + dy, 0)
        page.dispatchTouchEvent(up)
        return up.action
    }

    /** Job 2: forced URLs become locked tabs, strict mode only lets pages scroll, close orders close tabs. */
    @Test
    fun forcedTabsAndCloseOrders() {
        browser = Enrolled.launch()
        val activity = browser!!.get()
        Enrolled.config("""{"forcetabs": 1, "urls": ["$a", "$b"]}""")
        TestEnv.waitUntil { tabUrls() == listOf(a, b) }
        val forcedPages = TabsComponent.activeTabsList.map { it.fragment }
        Enrolled.pollFor(2500)
        assertEquals(forcedPages, TabsComponent.activeTabsList.map { it.fragment })
        assertFalse(activity.findViewById<View>(R.id.add_tab).isEnabled)
        assertFalse(activity.findViewById<View>(R.id.url_input).isEnabled)

        Enrolled.config("""{"forcetabs": 2, "urls": ["$a", "$b"]}""")
        TestEnv.waitUntil { activePage()?.let { shadowOf(it).onTouchListener } is OnlyScrollTouchListener }
        assertEquals(MotionEvent.ACTION_CANCEL, gesture(activePage()!!, 0f))
        assertEquals(MotionEvent.ACTION_UP, gesture(activePage()!!, 200f))

        val idA = TabsComponent.activeTabsList.first { it.tabUrl == a }.id
        Enrolled.config("""{"forcetabs": 0, "closetabs": "list", "closetabs_list": [$idA]}""")
        TestEnv.waitUntil { tabUrls() == listOf(b) }
        assertEquals(true, activity.findViewById<View>(R.id.add_tab).isEnabled)

        Enrolled.config("""{"forcetabs": 0, "closetabs": "all"}""")
        TestEnv.waitUntil { activity.supportFragmentManager.findFragmentByTag("bookmarks_fragment") != null }
        assertFalse(tabUrls().contains(b))
    }
}
