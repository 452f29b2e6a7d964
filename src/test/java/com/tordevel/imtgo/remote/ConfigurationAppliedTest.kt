package com.tordevel.imtgo.remote

import android.view.View
import android.widget.TextView
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.data.local.bookmarks.BookmarksModel
import com.tordevel.imtgo.data.remote.ApiAllowDeleteRecordsLevel
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.WebFilterParameters
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.repositories.WebFilterRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ConfigurationAppliedTest {
    private var browser: ActivityController<BrowserActivity>? = null

    @Before
    fun setUp() = Enrolled.setUp()

    @After
    fun tearDown() = Enrolled.tearDown(browser)

    /** Job 1: the polled configuration reaches the tabs, the header, the drawer, the records and the bookmarks. */
    @Test
    fun configurationIsApplied() {
        Enrolled.config(
            """{"homepage": "https://home.example.org/", "maxtabs": 4, "browser": false,
                "bottom_info": ["Line A", "Line B"], "show_history": false, "history": {"delete": 2},
                "technician_code": "7777", "webfilter": {"web_filter_policy": 5, "last_change": 1700000001},
                "bookmarks": [{"name": "Api One", "url": "https://one.example.org/"}]}"""
        )
        ApiProvider.browserMode = true
        ApiProvider.webFilterParameters = WebFilterParameters(1, 1700000000)
        val filter = WebFilterRepository(Enrolled.app)
        filter.updateHostFilterStatus("https://decided.example.net/", false)
        runBlocking {
            Enrolled.repository.insertBookmark(BookmarksModel("https://stale.example.org/", true, true, "Stale"))
            Enrolled.repository.insertBookmark(BookmarksModel("https://mine.example.org/", false, true, "Mine"))
        }

        browser = Enrolled.launch()
        val activity = browser!!.get()
        TestEnv.waitUntil { ApiProvider.technicianCode == "7777" }
        TestEnv.waitUntil {
            runBlocking { Enrolled.repository.getAllBookmarks() }.map { it.url }.toSet() ==
                setOf("https://one.example.org/", "https://mine.example.org/")
        }

        assertEquals("https://home.example.org/", TabsComponent.homepage)
        assertEquals("https://home.example.org/", Enrolled.repository.getHomepageSharedPreference())
        assertEquals(4, ApiProvider.maxTabs)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.input_fields).visibility)
        assertEquals("Line A\nLine B", activity.findViewById<TextView>(R.id.tv_bottom_info).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_menu_history).visibility)
        assertEquals(ApiAllowDeleteRecordsLevel.THREE, ApiProvider.apiAllowDeleteRecordsLevel)
        assertEquals(5, ApiProvider.webFilterParameters.webFilterPolicy)
        var decided: Pair<Boolean, Boolean>? = null
        filter.checkUrl("https://decided.example.net/") { decided = it }
        assertEquals(Pair(false, false), decided)
    }
}
