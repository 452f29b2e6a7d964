/*
 * Drives the browser screen end to end under Robolectric: typed addresses and search rewriting,
 * the page buttons, web filtering with stored allow and block decisions, tabs and their
 * persistence, popup windows, links from other apps, downloads and the Custom Tabs service. Each
 * test starts from BrowserScreen.enrolAndStartServer and ends in BrowserScreen.tearDown. Between
 * the two, state held outside the activity (TabsComponent, ApiProvider, the records database)
 * carries from step to step, so each assertion depends on the steps before it. Page loads are
 * driven by calling the WebView client's callbacks by hand and read back as the shadow's last
 * loaded URL, with TestEnv.waitUntil for background work and POLLS for values that arrive through
 * the configuration loop.
 */
package com.tordevel.imtgo.browser

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.customtabs.ICustomTabsCallback
import android.support.customtabs.ICustomTabsService
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.ListView
import androidx.browser.customtabs.CustomTabsService
import androidx.recyclerview.widget.RecyclerView
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.browser.BrowserScreen.POLLS
import com.tordevel.imtgo.browser.BrowserScreen.activeTab
import com.tordevel.imtgo.browser.BrowserScreen.app
import com.tordevel.imtgo.browser.BrowserScreen.click
import com.tordevel.imtgo.browser.BrowserScreen.loaded
import com.tordevel.imtgo.browser.BrowserScreen.request
import com.tordevel.imtgo.browser.BrowserScreen.serverFile
import com.tordevel.imtgo.browser.BrowserScreen.type
import com.tordevel.imtgo.browser.BrowserScreen.webView
import com.tordevel.imtgo.core.services.IMTGoCustomTabsService
import com.tordevel.imtgo.data.local.records.RecordsModel
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.WebFilterParameters
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.IntentDispatcher
import com.tordevel.imtgo.presentation.browser.fragments.ExposeTabsFragment
import com.tordevel.imtgo.presentation.browser.fragments.SinglePageFragment
import com.tordevel.imtgo.repositories.WebFilterRepository
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    /**
     * Runs before every test, so each one gets a new stored enrolment and a running server.
     */
    @Before
    fun setUp() = BrowserScreen.enrolAndStartServer()

    /**
     * Stops the server, destroys every screen the test launched and resets the database, so no
     * test sees another's tabs or records.
     */
    @After
    fun tearDown() = BrowserScreen.tearDown()

    /** Picks an item of the last popup menu shown, as a tap on it would. */
    private fun clickPopupItem(title: String) {
        // The popup's content view is either the ListView itself or a group whose first child is
        // the list; any other layout fails the cast.
        val list = shadowOf(app).latestPopupWindow.contentView.let { it as? ListView ?: (it as ViewGroup).getChildAt(0) as ListView }
        // The position is found by matching the adapter item's text to the title; first() throws
        // when no item matches, so a renamed menu string fails here rather than clicking the wrong
        // row.
        list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }, 0)
    }

    /** [url] asked for from the page, then loaded as the WebView reports it to its client. */
    private fun navigate(url: String, loads: (String?) -> Boolean) {
        val view = webView()
        // Only asks the app's client whether to take over the navigation; the address that is
        // actually loaded comes from the app's own routing and filter check, which may finish
        // later.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, request(url))
        // A predicate rather than a fixed URL because a blocked address loads a different page
        // than the one asked for; the wait also covers a filter decision that answers
        // asynchronously.
        TestEnv.waitUntil { loads(loaded()) }
        val client = shadowOf(view).webViewClient
        // Replays the order in which a real WebView reports a main-frame load (intercept, page
        // started, page committed), so app code hooked on any of these runs as in a real load;
        // loaded()!! fails if nothing has loaded.
        client.shouldInterceptRequest(view, request(loaded()!!))
        client.onPageStarted(view, loaded()!!, null)
        client.onPageCommitVisible(view, loaded()!!)
    }

    /**
     * Blocks the test thread on the repository call and reduces each stored record to its address
     * and allowed flag, which keeps assertions on records order-sensitive but independent of dates
     * and ids.
     */
    private fun records() = runBlocking { app.browserDataRepository.getAllRecords() }.map { it.url to it.allowed }

    @Test
    fun browse() {
        // This stored record is what the address bar's suggestions offer at the end of the test.
        runBlocking { app.browserDataRepository.insertRecord(RecordsModel(url = "https://kittens.example/", allowed = true)) }
        val activity = BrowserScreen.launch().get()
        // The first tab opens on the homepage in effect before the server's configuration arrives;
        // the Home button later uses the configured one.
        assertEquals("https://www.homepage.example/", loaded())
        type(activity, "kittens")
        // A word that is not an address becomes a search, with safe=active added.
        assertEquals("https://www.google.es/search?q=kittens&safe=active", loaded())
        type(activity, "http://example.org/page")
        // An http address is loaded over https.
        assertEquals("https://example.org/page", loaded())
        type(activity, "https://www.google.com/search?q=cats")
        // A search address typed in full still gets safe=active appended.
        assertEquals("https://www.google.com/search?q=cats&safe=active", loaded())

        // Two entries pushed into the shadow's history give the back and forward buttons somewhere
        // to go; originalUrl follows the shadow's current history index.
        val page = shadowOf(webView())
        page.pushEntryToHistory("https://example.org/one")
        page.pushEntryToHistory("https://example.org/two")
        click(activity, R.id.web_back)
        assertEquals("https://example.org/one", webView().originalUrl)
        click(activity, R.id.web_forward)
        assertEquals("https://example.org/two", webView().originalUrl)
        click(activity, R.id.web_refresh)
        // The refresh button reloads the page exactly once.
        assertEquals(1, page.reloadInvocations)
        // Home is the homepage the server's configuration gives
        TestEnv.waitUntil(POLLS) { TabsComponent.homepage == "https://www.example.com/" }
        click(activity, R.id.web_home)
        assertEquals("https://www.example.com/", loaded())

        // Opens the overflow popup, whose entries clickPopupItem picks by their label.
        click(activity, R.id.ic_more_actions_header)
        clickPopupItem(activity.getString(R.string.share))
        // Sharing goes through a chooser; the intent to share travels in the chooser's
        // EXTRA_INTENT and carries the current address as its text.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.example.com/", share.getStringExtra(Intent.EXTRA_TEXT))

        click(activity, R.id.ic_more_actions_header)
        clickPopupItem(activity.getString(R.string.search))
        // The search toolbar and its views belong to the active tab's own binding, not to the
        // activity.
        val views = activeTab().binding
        assertEquals(View.VISIBLE, views.searchToolbarSinglePage.visibility)
        views.searchViewSinglePage.setQuery("cat", false)
        // The WebView reports its count to the listener the page set
        (WebView::class.java.getDeclaredField("mFindListener").apply { isAccessible = true }
            .get(webView()) as WebView.FindListener).onFindResultReceived(0, 3, true)
        // The WebView reports the active match as zero-based index 0 of 3, and the counter shows
        // it one-based: 0 + 1 over 3 gives "1/3".
        assertEquals("1/3", views.searchCountSinglePage.text.toString())

        val input = activity.findViewById<AutoCompleteTextView>(R.id.url_input)
        input.setText("https://kit")
        // Suggestions are filled from the stored records asynchronously, so the adapter is empty
        // until the query returns.
        TestEnv.waitUntil { input.adapter.count > 0 }
        assertEquals("https://kittens.example/", input.adapter.getItem(0))
    }

    @Test
    fun webFilter() {
        BrowserScreen.launch()
        // The configuration loop has stored the server's filter parameters
        TestEnv.waitUntil(POLLS) { ApiProvider.configuration.homepage == "https://www.example.com/" }
        // An address the filter allows loads unchanged.
        navigate("https://news.example.org/a") { it == "https://news.example.org/a" }
        // A blocked address loads the manager's block page instead; "manager" is the server name
        // stored with the enrolment.
        navigate("https://www.casino.example/play") { it!!.startsWith("https://manager/index.php") }
        // Uri.encode escapes ':' and '/', so the whole original address survives as the single URL
        // parameter after the category.
        assertTrue(loaded()!!.endsWith("&category=1&URL=" + Uri.encode("https://www.casino.example/play")))
        // Records are written in the background after each load, so the test waits for both before
        // comparing.
        TestEnv.waitUntil { records().size == 2 }
        assertEquals(listOf("https://news.example.org/a" to true, "https://www.casino.example/play" to false), records())
        // A page's intent link opens its fallback address through the filter
        navigate("intent://play#Intent;scheme=casino;S.browser_fallback_url=https%3A%2F%2Fwww.casino.example%2Fapp;end") {
            // The fallback address is taken from S.browser_fallback_url, decoded, and then
            // filtered like any other navigation; its host is blocked, so the block page loads
            // with the fallback address as its URL parameter.
            it!!.endsWith("URL=" + Uri.encode("https://www.casino.example/app"))
        }

        // Stored decisions come before the server, whose rules now say the opposite
        serverFile("filter.json") { """{"policy": "p", "blocked_hosts": ["news.example.org"], "blocked_words": []}""" }
        // The server now lists this host as blocked, yet the page loads, because the decision
        // stored for the host is used first.
        navigate("https://news.example.org/b") { it == "https://news.example.org/b" }
        // A new path on a host already stored as blocked is blocked again without asking the
        // server.
        navigate("https://www.casino.example/again") { it!!.endsWith("URL=" + Uri.encode("https://www.casino.example/again")) }
        // Neither load added a record: decisions already stored are not recorded a second time,
        // and the count stays at two.
        assertEquals(2, records().size)

        // A black list that comes with the server's configuration is stored and applied
        serverFile("config/DEMO2024.json") {
            // The replacement must match the default configuration's text exactly; otherwise the
            // file is unchanged, lastChange never moves and the wait below times out.
            it.replace(""""last_change": 1700000000, "urls_white_list": [], "urls_black_list": []""",
                """"last_change": 1700000001, "urls_white_list": [], "urls_black_list": ["https://open.example.net/"]""")
        }
        // A new lastChange tells that the configuration loop has reloaded and stored the filter
        // parameters, black list included.
        TestEnv.waitUntil(POLLS) { ApiProvider.webFilterParameters.lastChange == 1700000001L }
        navigate("https://open.example.net/") { it!!.endsWith("URL=" + Uri.encode("https://open.example.net/")) }
    }

    @Test
    fun filterRules() {
        // A repository of its own, on the application context, to check decisions without any
        // screen.
        val repository = WebFilterRepository(app)
        fun check(url: String): Pair<Boolean, Boolean> {
            var result: Pair<Boolean, Boolean>? = null
            // The result is captured from the callback, so check assumes checkUrl answers before
            // returning; if it answered later, result would still be null and the !! would throw.
            repository.checkUrl(url) { result = it }
            return result!!
        }
        // The same address on both lists; the check below comes out true to true, so the white
        // list wins over the black list.
        repository.saveFilterParameters(WebFilterParameters(1, 1L, listOf("https://both.example/"), listOf("https://both.example/")))
        assertEquals(true to true, check("https://both.example/"))
        // The portal address comes out true to true with no entry on either list.
        assertEquals(true to true, check("https://portal.tordevel.com/start"))
        // A host's decision holds for the host; on YouTube only for the URLs decided
        repository.updateHostFilterStatus("https://news.example.org/a", false)
        assertEquals(true to false, check("https://news.example.org/c"))
        // On YouTube the decision applies to the exact address only, so v=1 is allowed while v=2
        // stays undecided (false to false) until it gets its own decision.
        repository.updateHostFilterStatus("https://www.youtube.com/watch?v=1", true)
        assertEquals(true to true, check("https://www.youtube.com/watch?v=1"))
        assertEquals(false to false, check("https://www.youtube.com/watch?v=2"))
        repository.updateHostFilterStatus("https://www.youtube.com/watch?v=2", false)
        assertEquals(true to false, check("https://www.youtube.com/watch?v=2"))

        // With the server out of reach the page still loads, unrecorded
        BrowserScreen.launch()
        // Stopping the server after launch leaves the filter check with no answer; the page still
        // loads and nothing is written to the records.
        TestEnv.stopServer()
        navigate("https://unknown.example.org/") { it == "https://unknown.example.org/" }
        assertTrue(records().isEmpty())
    }

    @Test
    fun tabs() {
        // The limit is lowered in the device's configuration before launch, so the first
        // configuration poll sets maxTabs to 3.
        serverFile("config/DEMO2024.json") { it.replace("\"maxtabs\": 10", "\"maxtabs\": 3") }
        val controller = BrowserScreen.launch()
        var activity = controller.get()
        TestEnv.waitUntil(POLLS) { ApiProvider.maxTabs == 3 }
        val strip = activity.findViewById<RecyclerView>(R.id.rv_menu_tabs)
        // Returns the strip's row at a position; the !! fails if that row has not been laid out.
        fun strip(position: Int) = strip.findViewHolderForAdapterPosition(position)!!.itemView

        // A new tab is added after the first and becomes the selected one, loading the homepage,
        // and the strip of tabs is shown.
        click(activity, R.id.add_tab)
        assertEquals(listOf(false, true), TabsComponent.activeTabsList.map { it.isSelect })
        assertEquals(TabsComponent.homepage, loaded())
        assertEquals(View.VISIBLE, strip.visibility)
        // Selecting the first tab hides the second one's page rather than removing its fragment.
        click(strip(0))
        assertEquals(0, TabsComponent.activeTab)
        assertTrue(activeTab().isVisible && TabsComponent.activeTabsList[1].fragment!!.isHidden)

        // The third tab reaches the limit of 3: the add button is disabled and a toast explains
        // why.
        click(activity, R.id.add_tab)
        assertEquals(3, TabsComponent.activeTabsList.size)
        assertFalse(activity.findViewById<View>(R.id.add_tab).isEnabled)
        assertEquals(activity.getString(R.string.exceed_max_tabs), ShadowToast.getTextOfLatestToast())
        // Closing one tab from the strip drops the count back below the limit and re-enables the
        // add button.
        click(strip(1).findViewById(R.id.ib_close_tab))
        assertEquals(2, TabsComponent.activeTabsList.size)
        assertTrue(activity.findViewById<View>(R.id.add_tab).isEnabled)

        // The tabs overview from the drawer switches to and closes tabs
        fun overview(position: Int): View {
            // Each call opens the overview from the drawer again; single() fails unless exactly
            // one overview fragment is present.
            click(activity, R.id.ll_menu_tabs)
            val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ExposeTabsFragment>().single()
            return fragment.requireView().findViewById<RecyclerView>(R.id.rv_expose_tabs_fragment)
                .findViewHolderForAdapterPosition(position)!!.itemView
        }
        // Tapping the second entry in the overview makes that tab active and visible.
        click(overview(1))
        assertEquals(1, TabsComponent.activeTab)
        assertTrue(activeTab().isVisible)

        // Rebuilt as on a rotation: the same tabs, and only the active tab's page attached
        val tabUrls = TabsComponent.activeTabsList.map { it.tabUrl }
        // recreate() destroys and rebuilds the activity as a configuration change would; the tab
        // list lives in TabsComponent and so outlasts the activity.
        activity = controller.recreate().get()
        TestEnv.waitUntil { activeTab().isVisible }
        assertEquals(tabUrls, TabsComponent.activeTabsList.map { it.tabUrl })
        // After the rebuild the fragment manager holds one page fragment, the active tab's; the
        // others are not attached.
        assertEquals(listOf(activeTab()), activity.supportFragmentManager.fragments.filterIsInstance<SinglePageFragment>())
        // Closes the first tab from the overview's own close button, leaving one tab.
        click(overview(0).findViewById(R.id.ib_close_tab_expose_fragment_item))
        assertEquals(1, TabsComponent.activeTabsList.size)
        val openUrls = TabsComponent.activeTabsList.map { it.tabUrl }

        // Built again, the screen restores the saved tabs
        controller.pause().stop().destroy()
        // A fresh launch after the old screen is destroyed reads the saved tabs back and loads the
        // remaining tab's address.
        val again = BrowserScreen.launch()
        assertEquals(openUrls, TabsComponent.activeTabsList.map { it.tabUrl })
        assertEquals(openUrls.single(), loaded())
        // Saved tabs of which none is marked selected open on the first
        again.pause().stop().destroy()
        // Writes the saved tab list by hand with no tab selected; commit() writes synchronously,
        // so the launch below reads it.
        app.getSharedPreferences("active_tabs_preferences", Context.MODE_PRIVATE).edit().putString("active_tabs_preferences_json",
            """[{"id": 1, "tabName": "a", "tabUrl": "https://a.example/", "isSelect": false},
                {"id": 2, "tabName": "b", "tabUrl": "https://b.example/", "isSelect": false}]""").commit()
        BrowserScreen.launch()
        // With no selected tab in the saved list, the first one becomes active and its address
        // loads.
        assertEquals(0, TabsComponent.activeTab)
        assertEquals("https://a.example/", loaded())
    }

    @Test
    fun popupWindow() {
        BrowserScreen.launch()
        val page = webView()
        fun open(): WebView {
            // The app hands its new WebView back through the transport carried as the Message's
            // obj, and shows it in a dialog.
            val transport = page.WebViewTransport()
            shadowOf(page).webChromeClient.onCreateWindow(page, false, true, Message.obtain(Handler(Looper.getMainLooper()), 0, transport))
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
            return transport.webView
        }
        // A document link in the popup opens in the page through the viewer, with its own parameters
        val document = "https://files.example.org/a.pdf?id=1&lang=en"
        val popup = open()
        // A document link in the popup does not load in the popup: the main page loads it through
        // the document viewer, with the whole address encoded as one url parameter so that its own
        // id and lang survive, and the dialog closes.
        shadowOf(popup).webViewClient.shouldOverrideUrlLoading(popup, request(document))
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(document), loaded())
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        // A popup that closes its own window takes its dialog along
        val closing = open()
        // The popup's own onCloseWindow dismisses the dialog that holds it.
        shadowOf(closing).webChromeClient.onCloseWindow(closing)
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
    }

    @Test
    fun openLinkFromOutside() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/from-outside"))
        // Checks the manifest: an https VIEW link resolves to IntentDispatcher and to nothing else
        // in the app.
        assertEquals(listOf(IntentDispatcher::class.java.name), app.packageManager.queryIntentActivities(link, 0).map { it.activityInfo.name })
        val dispatcher = Robolectric.buildActivity(IntentDispatcher::class.java, link).setup().get()
        // The dispatcher only forwards: it starts the browser activity and finishes at once.
        assertTrue(dispatcher.isFinishing)
        val forwarded = shadowOf(dispatcher).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, forwarded.component!!.className)

        val controller = BrowserScreen.launch(forwarded)
        // The forwarded link opens in a second tab next to the first; the wait covers both the
        // tab's fragment being added and its page loading.
        TestEnv.waitUntil { TabsComponent.activeTabsList.size == 2 && activeTab().isAdded && loaded() != null }
        assertEquals("https://www.example.org/from-outside", loaded())
        assertTrue(activeTab().isVisible)
        // The running screen takes the next link in another tab, an http one over https
        controller.newIntent(Intent(forwarded).setData(Uri.parse("http://www.example.org/second")))
        TestEnv.waitUntil { TabsComponent.activeTabsList.size == 3 && activeTab().isAdded && loaded() != null }
        assertEquals("https://www.example.org/second", loaded())
    }

    @Test
    fun downloadFromPage() {
        BrowserScreen.launch()
        // The listener the page's WebView reports downloads to; each call below enqueues one
        // DownloadManager request.
        val listener = shadowOf(webView()).downloadListener
        // The file name comes from Content-Disposition and is percent-decoded, so
        // report%20final.pdf is saved as "report final.pdf"; a toast says the download started.
        listener.onDownloadStart("https://files.example.org/get?id=7", "", "attachment; filename=\"report%20final.pdf\"", "application/pdf", 9)
        assertEquals(app.getString(R.string.downloading_file), ShadowToast.getTextOfLatestToast())
        // Only the name is kept, in the app's downloads folder; without a name a fixed one is used
        listener.onDownloadStart("https://files.example.org/x", "", "attachment; filename=\"..%2F..%2Fevil.sh\"", "text/plain", 9)
        // A disposition with no file name falls back to the fixed name downloaded_file.
        listener.onDownloadStart("https://files.example.org/y", "", "inline", "text/plain", 9)

        val folder = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        val manager = app.getSystemService(DownloadManager::class.java)
        // Reads the three requests by id 0, 1 and 2, in the order they were enqueued, as address,
        // destination, title and MIME type.
        val enqueued = (0L..2L).map { shadowOf(shadowOf(manager).getRequest(it)) }
            .map { "${it.uri} ${it.destination} ${it.title} ${it.mimeType}" }
        assertEquals(listOf(
            "https://files.example.org/get?id=7 ${Uri.fromFile(File(folder, "report final.pdf"))} report final.pdf application/pdf",
            "https://files.example.org/x ${Uri.fromFile(File(folder, "evil.sh"))} evil.sh text/plain",
            "https://files.example.org/y ${Uri.fromFile(File(folder, "downloaded_file"))} downloaded_file text/plain",
        ), enqueued)

        // The completion broadcast is delivered once the main looper runs, and its receiver shows
        // the "done" toast.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.download_done), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun customTabsService() {
        // Limiting the connection intent to the app's package, as a client does when binding to
        // it, makes it resolve to the app's service only.
        val connect = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(app.packageName)
        assertEquals(listOf(IMTGoCustomTabsService::class.java.name),
            app.packageManager.queryIntentServices(connect, 0).map { it.serviceInfo.name })
        // onBind is called directly and its binder wrapped with Stub.asInterface; in one process
        // the calls below go straight to the service's implementation.
        val service = ICustomTabsService.Stub.asInterface(
            Robolectric.buildService(IMTGoCustomTabsService::class.java, connect).create().get().onBind(connect))
        // A session callback that ignores every event; the service only needs a binder to identify
        // the session.
        val session = object : ICustomTabsCallback.Stub() {
            override fun onNavigationEvent(event: Int, extras: Bundle?) {}
            override fun extraCallback(name: String?, args: Bundle?) {}
            override fun onMessageChannelReady(extras: Bundle?) {}
            override fun onPostMessage(message: String?, extras: Bundle?) {}
            override fun onRelationshipValidationResult(relation: Int, origin: Uri?, result: Boolean, extras: Bundle?) {}
            override fun extraCallbackWithResult(name: String?, args: Bundle?): Bundle? = null
        }
        val page = Uri.parse("https://www.example.org/")
        // warmup, newSession and mayLaunchUrl all report success for this session.
        assertTrue(service.warmup(0) && service.newSession(session) && service.mayLaunchUrl(session, page, null, null))
        assertTrue(service.updateVisuals(session, null) && service.requestPostMessageChannel(session, page))
        assertTrue(service.validateRelationship(session, CustomTabsService.RELATION_HANDLE_ALL_URLS, page, null))
        // Posting a message on the session succeeds.
        assertEquals(CustomTabsService.RESULT_SUCCESS, service.postMessage(session, "hello", null))
        // An unknown extra command returns no result.
        assertNull(service.extraCommand("anything", null))
    }
}
