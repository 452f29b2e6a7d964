/*
 * Robolectric tests that drive the browser through Enrolled: each test gives config a JSON
 * configuration, opens the browser with Enrolled.launch, and lets polls run by waiting or by
 * Enrolled.pollFor. It then checks what a poll changed: static state in ApiProvider and
 * TabsComponent, views of the launched activity, repository tables, files, DownloadManager rows
 * and started intents. Order matters: a config given before launch is what the first poll sees,
 * one given after it is picked up by a later poll, and ApiProvider fields set before launch are
 * what the poll compares against. The private helpers only read this state; started consumes
 * started intents as it searches.
 */
package com.tordevel.imtgo.remote

import android.app.Activity
import android.app.DownloadManager
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.data.local.bookmarks.BookmarksModel
import com.tordevel.imtgo.data.local.records.RecordsModel
import com.tordevel.imtgo.data.remote.ApiAllowDeleteRecordsLevel
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.WebFilterParameters
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.presentation.StartTvActivity
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.LockScreenActivity
import com.tordevel.imtgo.presentation.browser.LockScreenNotConnectedActivity
import com.tordevel.imtgo.presentation.browser.browserTools.CustomWebViewClient
import com.tordevel.imtgo.presentation.browser.fragments.SinglePageFragment
import com.tordevel.imtgo.presentation.browser.browserTools.OnlyScrollTouchListener
import com.tordevel.imtgo.presentation.browser.browserTools.webAppInterfaces.TakeScreenshotWebAppInterface
import com.tordevel.imtgo.remote.Enrolled.config
import com.tordevel.imtgo.remote.Enrolled.repository
import com.tordevel.imtgo.repositories.WebFilterRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.time.Duration

/** The browser obeys the configuration its loop polls from the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class RemoteManagementTest {

    /**
     * Every test goes through Enrolled's set-up and tear-down, since the tests read and write
     * static objects such as ApiProvider and TabsComponent.
     */
    @Before
    fun setUp() = Enrolled.setUp()

    @After
    fun tearDown() = Enrolled.tearDown()

    /**
     * Text of every stored message, in the order the repository returns them; runBlocking holds
     * the test thread until the read ends.
     */
    private fun messages() = runBlocking { repository.getAllMessages() }.map { it.message }

    /**
     * Sizes of the message, record and bookmark tables, in that order, so listOf(0, 0, 0) means
     * all three are empty.
     */
    private fun stored() = runBlocking {
        listOf(repository.getAllMessages(), repository.getAllRecords(), repository.getAllBookmarks())
    }.map { it.size }

    private fun downloads() = Enrolled.app.getSystemService(DownloadManager::class.java)

    /** A download as the pages make it (SinglePageFragment keeps them in the app's downloads folder). */
    private fun download() = downloads().enqueue(
        DownloadManager.Request(Uri.parse("https://files.example.org/a.pdf"))
            .setDestinationInExternalFilesDir(Enrolled.app, Environment.DIRECTORY_DOWNLOADS, "a.pdf")
    )

    /**
     * Counts every row of an unfiltered query; use closes the cursor even if count throws.
     */
    private fun downloadCount() = downloads().query(DownloadManager.Query()).use { it.count }

    /**
     * Null while the active index is outside the tab list or the tab's fragment has no view yet,
     * so callers that need a page use !! only after a wait.
     */
    private fun activePage(): WebView? = TabsComponent.activeTabsList.getOrNull(TabsComponent.activeTab)
        ?.fragment?.view?.findViewById(R.id.web_view)

    /**
     * Addresses in tab-list order, so a comparison with a list also checks the order of the tabs.
     */
    private fun tabUrls() = TabsComponent.activeTabsList.map { it.tabUrl }

    /**
     * Reports the filter's decision for one fixed host, or null when checkUrl has not called back
     * by the time it returns.
     */
    private fun hostDecision(filter: WebFilterRepository): Pair<Boolean, Boolean>? {
        var decided: Pair<Boolean, Boolean>? = null
        filter.checkUrl("https://decided.example.net/") { decided = it }
        return decided
    }

    /** Waits until [activity] starts [cls] and returns that intent (earlier starts are passed over). */
    private fun started(activity: Activity, cls: Class<*>): Intent {
        // Kept outside the block so a match found on one evaluation stops the search on the next
        // ones.
        var found: Intent? = null
        TestEnv.waitUntil {
            // Takes started intents one by one until one names cls; intents for other activities
            // are consumed and dropped, so a later call cannot see them.
            while (found == null) {
                val next = shadowOf(activity).nextStartedActivity ?: break
                if (next.component?.className == cls.name) found = next
            }
            found != null
        }
        // Reached only after waitUntil has seen found set, so the !! holds.
        return found!!
    }

    @Test
    fun configurationIsApplied() {
        // The two incomplete server bookmarks, one with no url and one with no name, do not appear
        // in the final set; only the one with both fields is added.
        config(
            """{"homepage": "https://home.example.org/", "maxtabs": 4, "browser": false,
                "bottom_info": ["Line A", "Line B"], "show_history": false, "history": {"delete": 2},
                "technician_code": "7777", "webfilter": {"web_filter_policy": 5, "last_change": 1700000001},
                "bookmarks": [{"name": "Api One", "url": "https://one.example.org/"}, {"name": "No address"},
                    {"url": "https://nameless.example.org/"}]}"""
        )
        // Set before launch so the poll has a different state to change: browser mode on and
        // filter policy 1 at 1700000000, while the configuration carries browser false and policy
        // 5 at 1700000001.
        ApiProvider.browserMode = true
        ApiProvider.webFilterParameters = WebFilterParameters(1, 1700000000)
        val filter = WebFilterRepository(Enrolled.app)
        // A host decision taken before the poll; the final hostDecision check shows whether the
        // new policy left it in place.
        filter.updateHostFilterStatus("https://decided.example.net/", false)
        runBlocking {
            // The two seeded bookmarks differ in their second argument: at the end the one with
            // true ("Stale") is gone and the one with false ("Mine") is kept beside the server's
            // bookmark.
            repository.insertBookmark(BookmarksModel("https://stale.example.org/", true, true, "Stale"))
            repository.insertBookmark(BookmarksModel("https://mine.example.org/", false, true, "Mine"))
        }

        val activity = Enrolled.launch()
        // The records' visibility is the last step of a poll.
        TestEnv.waitUntil { activity.findViewById<View>(R.id.ll_menu_history).visibility == View.GONE }
        TestEnv.waitUntil {
            runBlocking { repository.getAllBookmarks() }.map { it.url }.toSet() ==
                setOf("https://one.example.org/", "https://mine.example.org/")
        }
        assertEquals("7777", ApiProvider.technicianCode)
        assertEquals("https://home.example.org/", TabsComponent.homepage)
        // The homepage is both held in TabsComponent and written to shared preferences.
        assertEquals("https://home.example.org/", repository.getHomepageSharedPreference())
        assertEquals(4, ApiProvider.maxTabs)
        // "browser": false hides the address input, even though browserMode was true before the
        // poll.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.input_fields).visibility)
        assertEquals("Line A\nLine B", activity.findViewById<TextView>(R.id.tv_bottom_info).text.toString())
        // "delete": 2 from the configuration ends as level THREE.
        assertEquals(ApiAllowDeleteRecordsLevel.THREE, ApiProvider.apiAllowDeleteRecordsLevel)
        // After the policy change the decision stored above reads as (false, false); compare
        // repeatedAndRefusedPolls, where an unchanged policy keeps (true, false).
        assertEquals(Pair(false, false), hostDecision(filter))
    }

    @Test
    fun forcedTabsAndCloseOrders() {
        val (a, b) = listOf("https://a.example.org/", "https://b.example.org/")
        val activity = Enrolled.launch()
        // Given after launch, so a later poll opens both addresses as tabs in the listed order.
        config("""{"forcetabs": 1, "urls": ["$a", "$b"]}""")
        TestEnv.waitUntil { tabUrls() == listOf(a, b) }
        val forcedPages = TabsComponent.activeTabsList.map { it.fragment }
        Enrolled.pollFor(2500)
        // Further polls repeating forcetabs keep the same fragment instances instead of opening
        // the tabs again.
        assertEquals(forcedPages, TabsComponent.activeTabsList.map { it.fragment })
        // While tabs are forced, neither a new tab nor a typed address is allowed.
        assertFalse(activity.findViewById<View>(R.id.add_tab).isEnabled)
        assertFalse(activity.findViewById<View>(R.id.url_input).isEnabled)

        // Strict: a gesture that moved the page stays, a tap ends as a cancel.
        config("""{"forcetabs": 2, "urls": ["$a", "$b"]}""")
        // Mode 2 puts OnlyScrollTouchListener on the page; the gestures below wait for it.
        TestEnv.waitUntil { activePage()?.let { shadowOf(it).onTouchListener } is OnlyScrollTouchListener }
        // Each pair gives a vertical move and the action the final UP must end with: 0 px of
        // movement turns UP into CANCEL, 200 px leaves it as UP.
        for ((dy, action) in listOf(0f to MotionEvent.ACTION_CANCEL, 200f to MotionEvent.ACTION_UP)) {
            // All three events share the down time t, with MOVE at t+5 and UP at t+10
            // milliseconds.
            val t = SystemClock.uptimeMillis()
            val page = activePage()!!
            page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, 10f, 10f + dy, 0))
            val up = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10f, 10f + dy, 0)
            page.dispatchTouchEvent(up)
            // The listener rewrites the dispatched event in place, so its action is read back from
            // the same object.
            assertEquals(action, up.action)
        }

        // The tab id is read while tab a is still open, since the close order names tabs by id.
        val idA = TabsComponent.activeTabsList.first { it.tabUrl == a }.id
        // forcetabs 0 releases the forced tabs and the list closes only tab a, which also enables
        // add_tab again.
        config("""{"forcetabs": 0, "closetabs": "list", "closetabs_list": [$idA]}""")
        TestEnv.waitUntil { tabUrls() == listOf(b) }
        assertTrue(activity.findViewById<View>(R.id.add_tab).isEnabled)
        config("""{"forcetabs": 0, "closetabs": "all"}""")
        // Closing all tabs ends with the bookmarks fragment shown.
        TestEnv.waitUntil { activity.supportFragmentManager.findFragmentByTag("bookmarks_fragment") != null }
        assertFalse(tabUrls().contains(b))
    }

    @Test
    fun messagesAndDeleteFlags() {
        val activity = Enrolled.launch()
        // The messages screen is opened before the message arrives, so the item count shows that
        // the open list is refreshed.
        activity.findViewById<View>(R.id.ll_menu_messages_center).performClick()
        config("""{"action": "message", "message": "Exam starts at ten"}""")
        TestEnv.waitUntil { messages() == listOf("Exam starts at ten") }
        TestEnv.waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.message_received) }
        TestEnv.waitUntil { activity.findViewById<RecyclerView>(R.id.rv_messages)?.adapter?.itemCount == 1 }

        runBlocking {
            repository.insertRecord(RecordsModel(url = "https://blocked.example.org/", allowed = false))
            repository.insertBookmark(BookmarksModel("https://mine.example.org/", false, true, "Mine"))
        }
        // One record, bookmark and download are added so that each delete flag has something to
        // remove.
        download()
        config(
            """{"action": "message", "message": "Exam starts at ten", "bookmarks": [],
                "delete_device_messages": true, "delete_device_history": true,
                "delete_device_bookmarks": true, "delete_device_downloads": true}"""
        )
        // The tables must all be empty even though this configuration still carries the message
        // action.
        TestEnv.waitUntil { stored() == listOf(0, 0, 0) && downloadCount() == 0 }
    }

    @Test
    fun scriptsDownloadedPerVersionAndInjected() {
        // Only the js version and its on flag change between calls; css stays at version 3 and on,
        // and js_vars fill the %%email%% and %%device%% marks of the script.
        fun scripts(js: Int, jsOn: Boolean) = config(
            """{"js": {"inyect": $jsOn, "number": $js, "text": "{{base}}scripts/imtgo.js"},
                "css": {"inyect": true, "number": 3, "text": "{{base}}scripts/imtgo.css"},
                "js_vars": {"email": "kiosk@example.org", "device": 7}}"""
        )
        fun file(name: String) = File(Enrolled.app.filesDir, name)
        // Replaces the content a later js download fetches from under Enrolled.data.
        fun serveJs(text: String) = Files.write(Enrolled.data.resolve("scripts/imtgo.js"), text.toByteArray())
        // What the active page's client injects when WebView shows a page.
        fun pageShown(): String? {
            val page = activePage()!!
            TestEnv.waitUntil { shadowOf(page).webViewClient is CustomWebViewClient }
            // Calls the client's callback directly, as WebView would when a page becomes visible.
            shadowOf(page).webViewClient.onPageCommitVisible(page, "https://www.example.com/")
            // Only the last evaluated script is returned: with js on it is the js, with js off it
            // is the css.
            return shadowOf(page).lastEvaluatedJavascript
        }

        serveJs("window.who = '%%email%%/%%device%%';")
        // Another script whose name ends like this one's is neither taken for it nor touched
        file("extra_script_js-9").writeText("window.other = 1;")
        scripts(3, true)
        Enrolled.launch()
        // Each download is saved in filesDir as script_js-<number> or script_css-<number>.
        TestEnv.waitUntil { file("script_js-3").exists() && file("script_css-3").exists() }
        assertEquals("window.who = 'kiosk@example.org/7';", pageShown())

        serveJs("window.who = 'v4';")
        Enrolled.pollFor(2500)
        // New content under the same version number is not fetched again: the version number
        // decides a download.
        assertEquals("window.who = '%%email%%/%%device%%';", file("script_js-3").readText())
        scripts(4, true)
        TestEnv.waitUntil { file("script_js-4").exists() }
        // Version 4 replaces version 3's file rather than adding beside it.
        assertFalse(file("script_js-3").exists())
        assertEquals("window.who = 'v4';", file("script_js-4").readText())
        // A newer version that can't be fetched keeps the one there is
        Files.delete(Enrolled.data.resolve("scripts/imtgo.js"))
        scripts(5, true)
        Enrolled.pollFor(2500)
        // Version 5 could not be fetched, so version 4 stays, and the extra script is left alone.
        assertTrue(file("script_js-4").exists() && file("extra_script_js-9").exists())

        scripts(4, false)
        // Waits until the poll has stored js off before showing a page.
        TestEnv.waitUntil { ApiProvider.configuration.js?.inyect == false }
        // The css is injected as NO_WRAP Base64 inside window.atob, so the expected text is built
        // the same way from the stored file.
        val css = Base64.encodeToString(file("script_css-3").readBytes(), Base64.NO_WRAP)
        assertTrue(pageShown()!!.contains("window.atob('$css')"))
    }

    @Test
    fun screenshotsOnDemandAndOnInterval() {
        val uploads = Enrolled.data.resolve("uploads").toFile()
        // The three images of the upload that came with [message], once all have arrived.
        fun upload(message: String): Map<String, File>? {
            val all = uploads.listFiles()?.toList() ?: return null
            // A note holds the enrolment code, a newline, then the message; the note's name before
            // -message.txt is the upload's stamp.
            val note = all.firstOrNull { it.name.endsWith("-message.txt") && it.readText() == "${Enrolled.CODE}\n$message" }
                ?: return null
            val stamp = note.name.removeSuffix("-message.txt")
            // The kind is the second dash-separated part of a name: for stamp S, "S-dated-x" maps
            // to "dated". This holds only while the stamp has no dash.
            return all.filter { it.name.startsWith("$stamp-") && it != note }.associateBy { it.name.split("-")[1] }
                .takeIf { it.keys == setOf("original", "dated", "thumbnail") }
        }

        // Interval 0 at launch; the interval upload is looked for only once it becomes 1.
        config("""{"screeninterval": 0}""")
        Enrolled.launch()
        val page = activePage()!!
        TestEnv.waitUntil { shadowOf(page).getJavascriptInterface("androidimtgo_capture") != null }
        (shadowOf(page).getJavascriptInterface("androidimtgo_capture") as TakeScreenshotWebAppInterface)
            .postMessage("Homework handed in")
        TestEnv.waitUntil { upload("Homework handed in") != null }
        val onDemand = upload("Homework handed in")!!
        assertTrue(onDemand["original"]!!.name.contains("on_demand_screenshot_"))
        assertTrue(onDemand.values.all { it.length() > 0 })
        // After the upload, the cache folder of screenshots is emptied; list()!! needs that folder
        // to exist.
        TestEnv.waitUntil { File(Enrolled.app.cacheDir, "screenshots").list()!!.isEmpty() }

        // The interval's wait runs on the main looper, whose clock moves only when the test moves it.
        config("""{"screeninterval": 1}""")
        // Each evaluation advances the main looper by 100 ms; an interval upload comes with an
        // empty message, so its note is the code and a newline.
        TestEnv.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); upload("") != null }
        assertTrue(upload("")!!["dated"]!!.name.contains("dated_interval_screenshot_"))
    }

    @Test
    fun lockScreensFollowServerAndNetwork() {
        val activity = Enrolled.launch()
        // Infix and binds tighter than !=, so this tests the CLEAR_TOP bit.
        fun isBroughtBack(intent: Intent) = intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0

        config("""{"lock_screen": true}""")
        val lock = started(activity, LockScreenActivity::class.java)
        // The lock screen is built from the very intent the browser started, so its text shows
        // what that intent opens.
        val lockScreen = Robolectric.buildActivity(LockScreenActivity::class.java, lock).setup().get()
        assertTrue(shadowOf(lockScreen.window.decorView).innerText().contains(activity.getString(R.string.device_locked)))
        config("""{"lock_screen": false}""")
        assertTrue(isBroughtBack(started(activity, BrowserActivity::class.java)))

        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork!!
        // Calls every callback the app registered as the system would when the network drops, then
        // when it returns.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        started(activity, LockScreenNotConnectedActivity::class.java)
        shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) }
        assertTrue(isBroughtBack(started(activity, BrowserActivity::class.java)))
    }

    @Test
    fun serverOrderDesEnrolsTheDevice() {
        val startup = Enrolled.app.getSharedPreferences("startup_preferences", Context.MODE_PRIVATE)
        // Seeds an enrolled start-up state so the order has a code and a flag to reset.
        startup.edit().putString("startup_preferences_code", Enrolled.CODE)
            .putBoolean("startup_preferences_enroll_check", true).commit()
        runBlocking {
            repository.insertNewMessage("Welcome")
            repository.insertRecord(RecordsModel(url = "https://blocked.example.org/", allowed = false))
            repository.insertBookmark(BookmarksModel("https://mine.example.org/", false, true, "Mine"))
        }
        download()

        val activity = Enrolled.launch()
        // The empty bookmark list comes with the order, matching messagesAndDeleteFlags.
        config("""{"unenroll": true, "bookmarks": []}""")
        TestEnv.waitUntil { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(StartTvActivity::class.java.name, next.component!!.className)
        // CLEAR_TASK drops the browser's task, so the start-up screen is all that remains.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // The code is reset to "nodata" in preferences and in ApiProvider alike.
        assertEquals("nodata", startup.getString("startup_preferences_code", null))
        // The default is true, so false proves the flag was written false and not removed.
        assertFalse(startup.getBoolean("startup_preferences_enroll_check", true))
        assertEquals("nodata", ApiProvider.code)
        assertTrue(TabsComponent.activeTabsList.isEmpty())
        // Fragments leave through fragment transactions, so this is waited for while the tab list
        // is checked at once.
        TestEnv.waitUntil { activity.supportFragmentManager.fragments.none { it is SinglePageFragment } }
        TestEnv.waitUntil { stored() == listOf(0, 0, 0) && downloadCount() == 0 }
    }

    /**
     * What every poll repeats is acted on once: the message is stored once and an unchanged filter policy keeps
     * the host decisions; an empty technician code keeps the code held; a refused poll changes nothing and the
     * loop goes on; a new browser screen's loop takes the place of the last one's.
     */
    @Test
    fun repeatedAndRefusedPolls() {
        // Matches the configuration's policy and last_change, so the poll sees no filter change.
        ApiProvider.webFilterParameters = WebFilterParameters(5, 100)
        val filter = WebFilterRepository(Enrolled.app)
        filter.updateHostFilterStatus("https://decided.example.net/", false)
        config(
            """{"action": "message", "message": "Lunch at one", "technician_code": "", "bottom_info": ["B1"],
                "webfilter": {"web_filter_policy": 5, "last_change": 100}}"""
        )
        // The code before any poll; the empty technician_code must not replace it.
        val held = ApiProvider.technicianCode
        val bottom = Enrolled.launch().findViewById<TextView>(R.id.tv_bottom_info)
        TestEnv.waitUntil { bottom.text.toString() == "B1" }
        Enrolled.pollFor(2500)
        assertEquals(listOf("Lunch at one"), messages())
        assertEquals(held, ApiProvider.technicianCode)
        // The decision stored above is kept because the policy did not change.
        assertEquals(Pair(true, false), hostDecision(filter))

        val enrolment = ApiProvider.register
        // A wrong password makes the server refuse the polls while B2 waits.
        ApiProvider.register = enrolment.copy(password = "wrong")
        config("""{"bottom_info": ["B2"]}""")
        Enrolled.pollFor(2500)
        assertEquals("B1", bottom.text.toString())
        ApiProvider.register = enrolment
        // Restoring the enrolment lets the same loop apply B2, so a refusal did not end it.
        TestEnv.waitUntil { bottom.text.toString() == "B2" }

        // At one poll a second, six seconds see no more than seven polls
        Enrolled.browser!!.pause().stop().destroy()
        Enrolled.launch()
        // Lets the new screen's loop start before the log is cleared and counting begins.
        Enrolled.pollFor(1500)
        ShadowLog.clear()
        Enrolled.pollFor(6000)
        val polls = ShadowLog.getLogsForTag("apiConfigResult").count { it.msg.startsWith("result getConfiguration") }
        // Each poll logs "result getConfiguration" under apiConfigResult; two loops running side
        // by side would push six seconds of polls past seven, and 3 is the lower bound of the
        // count.
        assertTrue("$polls polls", polls in 3..7)
    }

    /** With kill protection on, a poll brings the browser back only once no screen of the app is in front. */
    @Test
    fun killProtectionKeepsTheBrowserInFront() {
        // Android creates the manifest's providers at process start; Robolectric leaves that to the test.
        val provider = Enrolled.app.packageManager.resolveContentProvider("com.tordevel.imtgo.lifecycle-process", 0)!!
        @Suppress("UNCHECKED_CAST")
        Robolectric.setupContentProvider(Class.forName(provider.name) as Class<ContentProvider>, provider.authority)
        val activity = Enrolled.launch()
        config("""{"lazaruskilldisable": true}""")
        Enrolled.pollFor(2500)
        // While the browser is in front, polls with kill protection on start nothing.
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        Enrolled.browser!!.pause().stop()
        // Advances the main looper so the next poll runs with no screen of the app in front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val back = started(activity, BrowserActivity::class.java)
        // The browser is moved to the front of its task rather than started again.
        assertTrue(back.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0)
    }
}
