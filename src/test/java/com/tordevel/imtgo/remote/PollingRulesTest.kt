package com.tordevel.imtgo.remote

import android.widget.TextView
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.APIResponseGetRegister
import com.tordevel.imtgo.data.remote.models.WebFilterParameters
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
class PollingRulesTest {
    private var browser: ActivityController<BrowserActivity>? = null

    @Before
    fun setUp() = Enrolled.setUp()

    @After
    fun tearDown() = Enrolled.tearDown(browser)

    /**
     * What every poll repeats is acted on once: the message is stored once and an unchanged filter policy keeps
     * the host decisions; an empty technician code falls back; a refused poll changes nothing and the loop goes on.
     */
    @Test
    fun repeatedAndRefusedPolls() {
        ApiProvider.webFilterParameters = WebFilterParameters(5, 100)
        val filter = WebFilterRepository(Enrolled.app)
        filter.updateHostFilterStatus("https://decided.example.net/", false)
        Enrolled.config(
            """{"action": "message", "message": "Lunch at one", "technician_code": "", "bottom_info": ["B1"],
                "webfilter": {"web_filter_policy": 5, "last_change": 100}}"""
        )
        browser = Enrolled.launch()
        val bottom = browser!!.get().findViewById<TextView>(R.id.tv_bottom_info)
        TestEnv.waitUntil { bottom.text.toString() == "B1" }
        Enrolled.pollFor(2500)

        assertEquals(listOf("Lunch at one"), runBlocking { Enrolled.repository.getAllMessages() }.map { it.message })
        assertEquals("h79k", ApiProvider.technicianCode)
        var decided: Pair<Boolean, Boolean>? = null
        filter.checkUrl("https://decided.example.net/") { decided = it }
        assertEquals(Pair(true, false), decided)

        ApiProvider.register = APIResponseGetRegister("manager", "demo.device@example.com", "wrong")
        Enrolled.config("""{"bottom_info": ["B2"]}""")
        Enrolled.pollFor(2500)
        assertEquals("B1", bottom.text.toString())
        ApiProvider.register = APIResponseGetRegister("manager", "demo.device@example.com", "demo-device-pass")
        TestEnv.waitUntil { bottom.text.toString() == "B2" }
    }
}
