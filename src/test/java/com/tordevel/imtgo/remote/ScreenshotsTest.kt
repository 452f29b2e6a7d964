package com.tordevel.imtgo.remote

import android.os.Looper
import android.webkit.WebView
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.browserTools.webAppInterfaces.TakeScreenshotWebAppInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreenshotsTest {
    private var browser: ActivityController<BrowserActivity>? = null

    @Before
    fun setUp() = Enrolled.setUp()

    @After
    fun tearDown() = Enrolled.tearDown(browser)

    private fun uploads(): List<File> = Enrolled.data.resolve("uploads").toFile().listFiles()?.toList() ?: emptyList()

    /** The three images and the message of the upload whose message is [message], once all have arrived. */
    private fun upload(message: String): Map<String, File>? {
        val note = uploads().firstOrNull { it.name.endsWith("-message.txt") && it.readText() == "${Enrolled.CODE}\n$message" }
            ?: return null
        val stamp = note.name.removeSuffix("-message.txt")
        val parts = uploads().filter { it.name.startsWith("$stamp-") && it != note }.associateBy { it.name.split("-")[1] }
        return parts.takeIf { it.keys == setOf("original", "dated", "thumbnail") }
    }

    /** Job 5: a page asks for a screenshot and the server's interval takes more; each uploads three images and its message. */
    @Test
    fun screenshotsOnDemandAndOnInterval() {
        Enrolled.config("""{"screeninterval": 0}""")
        browser = Enrolled.launch()
        val page = TabsComponent.activeTabsList[TabsComponent.activeTab].fragment!!.requireView()
            .findViewById<WebView>(R.id.web_view)
        TestEnv.waitUntil { shadowOf(page).getJavascriptInterface("androidimtgo_capture") != null }

        (shadowOf(page).getJavascriptInterface("androidimtgo_capture") as TakeScreenshotWebAppInterface)
            .postMessage("Homework handed in")
        TestEnv.waitUntil { upload("Homework handed in") != null }
        val onDemand = upload("Homework handed in")!!
        assertTrue(onDemand["original"]!!.name.contains("on_demand_screenshot_"))
        assertTrue(onDemand.values.all { it.length() > 0 })
        assertEquals(listOf<String>(), File(Enrolled.app.cacheDir, "screenshots").list()!!.toList())

        // The interval's wait runs on the main looper, whose clock moves only when the test moves it.
        Enrolled.config("""{"screeninterval": 1}""")
        TestEnv.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); upload("") != null }
        assertTrue(upload("")!!["dated"]!!.name.contains("dated_interval_screenshot_"))
    }
}
