package com.tordevel.imtgo.remote

import android.util.Base64
import android.webkit.WebView
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.browserTools.CustomWebViewClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class ScriptsTest {
    private var browser: ActivityController<BrowserActivity>? = null

    @Before
    fun setUp() = Enrolled.setUp()

    @After
    fun tearDown() = Enrolled.tearDown(browser)

    private fun scripts(jsVersion: Int, jsOn: Boolean, cssVersion: Int) = Enrolled.config(
        """{"js": {"inyect": $jsOn, "number": $jsVersion, "text": "{{base}}scripts/imtgo.js"},
            "css": {"inyect": true, "number": $cssVersion, "text": "{{base}}scripts/imtgo.css"},
            "js_vars": {"email": "kiosk@example.org", "device": 7}}"""
    )

    private fun stored(name: String) = File(Enrolled.app.filesDir, name)

    private fun serve(name: String, text: String) = Files.write(Enrolled.data.resolve("scripts/$name"), text.toByteArray())

    /** Lets the active page's client see a page become visible, as WebView would. */
    private fun pageShown(): String? {
        val page = TabsComponent.activeTabsList[TabsComponent.activeTab].fragment!!.requireView()
            .findViewById<WebView>(R.id.web_view)
        TestEnv.waitUntil { shadowOf(page).webViewClient is CustomWebViewClient }
        shadowOf(page).webViewClient.onPageCommitVisible(page, "https://www.example.com/")
        return shadowOf(page).lastEvaluatedJavascript
    }

    /** Job 4: scripts are downloaded once per version and injected while their flag is on, js variables filled in. */
    @Test
    fun scriptsDownloadedPerVersionAndInjected() {
        serve("imtgo.js", "window.who = '%%email%%/%%device%%';")
        scripts(jsVersion = 3, jsOn = true, cssVersion = 3)
        browser = Enrolled.launch()
        TestEnv.waitUntil { stored("script_js-3").exists() && stored("script_css-3").exists() }
        assertEquals("window.who = '%%email%%/%%device%%';", stored("script_js-3").readText())
        assertEquals("window.who = 'kiosk@example.org/7';", pageShown())

        serve("imtgo.js", "window.who = 'v4';")
        Thread.sleep(2500)
        assertEquals("window.who = '%%email%%/%%device%%';", stored("script_js-3").readText())
        scripts(jsVersion = 4, jsOn = true, cssVersion = 3)
        TestEnv.waitUntil { stored("script_js-4").exists() }
        assertFalse(stored("script_js-3").exists())
        assertEquals("window.who = 'v4';", stored("script_js-4").readText())

        scripts(jsVersion = 4, jsOn = false, cssVersion = 3)
        TestEnv.waitUntil { ApiProvider.configuration.js?.inyect == false }
        val css = Base64.encodeToString(stored("script_css-3").readBytes(), Base64.NO_WRAP)
        val injected = pageShown()!!
        assertTrue(injected, injected.contains("window.atob('$css')"))
    }
}
