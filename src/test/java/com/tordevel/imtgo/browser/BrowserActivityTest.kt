package com.tordevel.imtgo.browser

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.support.customtabs.ICustomTabsCallback
import android.support.customtabs.ICustomTabsService
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsService
import androidx.recyclerview.widget.RecyclerView
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.core.services.IMTGoCustomTabsService
import com.tordevel.imtgo.browser.BrowserScreen.activeTab
import com.tordevel.imtgo.browser.BrowserScreen.app
import com.tordevel.imtgo.browser.BrowserScreen.loaded
import com.tordevel.imtgo.browser.BrowserScreen.request
import com.tordevel.imtgo.browser.BrowserScreen.webView
import com.tordevel.imtgo.data.local.records.RecordsModel
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.WebFilterParameters
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.IntentDispatcher
import com.tordevel.imtgo.presentation.browser.browserTools.CustomWebViewClient
import com.tordevel.imtgo.presentation.browser.fragments.ExposeTabsFragment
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    private lateinit var serverData: Path

    @Before
    fun setUp() {
        serverData = BrowserScreen.enrolAndStartServer()
    }

    @After
    fun tearDown() = BrowserScreen.tearDown()

    private fun type(activity: BrowserActivity, text: String) {
        val input = activity.findViewById<AutoCompleteTextView>(R.id.url_input)
        input.setText(text)
        input.onEditorAction(EditorInfo.IME_ACTION_GO)
        ShadowLooper.idleMainLooper()
    }

    private fun click(activity: BrowserActivity, id: Int) {
        activity.findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Picks an item of the last popup menu shown, as a tap on it would. */
    private fun clickPopupItem(title: String) {
        val list = shadowOf(app).latestPopupWindow.contentView.let {
            it as? ListView ?: (it as android.view.ViewGroup).getChildAt(0) as ListView
        }
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
        list.performItemClick(null, position, 0)
        ShadowLooper.idleMainLooper()
    }

    /** What the WebView reports to its client while it loads [url]. */
    private fun pageLoads(view: WebView, url: String) {
        val client = shadowOf(view).webViewClient
        client.shouldInterceptRequest(view, request(url))
        client.onPageStarted(view, url, null)
        client.onPageCommitVisible(view, url)
        client.onPageFinished(view, url)
        ShadowLooper.idleMainLooper()
    }

    private fun records() = runBlocking { app.browserDataRepository.getAllRecords() }

    @Test
    fun browse() {
        runBlocking { app.browserDataRepository.insertRecord(RecordsModel(url = "https://kittens.example/", allowed = true)) }
        val activity = BrowserScreen.launch().get()
        assertEquals("https://www.homepage.example/", loaded())

        type(activity, "kittens")
        assertEquals("https://www.google.es/search?q=kittens&safe=active", loaded())
        type(activity, "http://example.org/page")
        assertEquals("https://example.org/page", loaded())
        type(activity, "https://www.google.com/search?q=cats")
        assertEquals("https://www.google.com/search?q=cats&safe=active", loaded())

        val shadow = shadowOf(webView())
        shadow.pushEntryToHistory("https://example.org/one")
        shadow.pushEntryToHistory("https://example.org/two")
        click(activity, R.id.web_back)
        assertEquals("https://example.org/one", webView().originalUrl)
        click(activity, R.id.web_forward)
        assertEquals("https://example.org/two", webView().originalUrl)
        click(activity, R.id.web_refresh)
        assertEquals(1, shadow.reloadInvocations)
        click(activity, R.id.web_home)
        assertEquals(TabsComponent.homepage, loaded())

        click(activity, R.id.ic_more_actions_header)
        clickPopupItem(activity.getString(R.string.share))
        val chooser = shadowOf(activity).nextStartedActivity
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(TabsComponent.homepage, share.getStringExtra(Intent.EXTRA_TEXT))

        click(activity, R.id.ic_more_actions_header)
        clickPopupItem(activity.getString(R.string.search))
        val page = activeTab().binding
        assertEquals(View.VISIBLE, page.searchToolbarSinglePage.visibility)
        page.searchViewSinglePage.setQuery("cat", false)
        // The WebView reports its count to the listener the page set
        val findListener = WebView::class.java.getDeclaredField("mFindListener")
            .apply { isAccessible = true }.get(webView()) as WebView.FindListener
        findListener.onFindResultReceived(0, 3, true)
        assertEquals("1/3", page.searchCountSinglePage.text.toString())

        val input = activity.findViewById<AutoCompleteTextView>(R.id.url_input)
        input.setText("https://kit")
        TestEnv.waitUntil { input.adapter.count > 0 }
        assertEquals("https://kittens.example/", input.adapter.getItem(0))
    }

    @Test
    fun webFilter() {
        BrowserScreen.launch()
        // The configuration loop has stored the server's filter parameters
        TestEnv.waitUntil(BrowserScreen.POLLS) { ApiProvider.configuration.homepage == "https://www.example.com/" }
        val view = webView()
        val client = shadowOf(view).webViewClient as CustomWebViewClient

        assertFalse(client.shouldOverrideUrlLoading(view, request("https://news.example.org/a")))
        TestEnv.waitUntil { loaded() == "https://news.example.org/a" }
        pageLoads(view, "https://news.example.org/a")

        client.shouldOverrideUrlLoading(view, request("https://www.casino.example/play"))
        TestEnv.waitUntil { loaded()!!.startsWith("https://manager/index.php") }
        assertTrue(loaded()!!.endsWith("&category=1&URL=https://www.casino.example/play"))
        pageLoads(view, loaded()!!)
        TestEnv.waitUntil { records().size == 2 }
        assertEquals(
            listOf("https://news.example.org/a" to true, "https://www.casino.example/play" to false),
            records().map { it.url to it.allowed }
        )

        // Stored decisions come before the server, whose rules now say the opposite
        Files.write(serverData.resolve("filter.json"),
            """{"policy": "p", "blocked_hosts": ["news.example.org"], "blocked_words": []}""".toByteArray())
        client.shouldOverrideUrlLoading(view, request("https://news.example.org/b"))
        TestEnv.waitUntil { loaded() == "https://news.example.org/b" }
        pageLoads(view, "https://news.example.org/b")
        client.shouldOverrideUrlLoading(view, request("https://www.casino.example/again"))
        TestEnv.waitUntil { loaded()!!.endsWith("URL=https://www.casino.example/again") }
        pageLoads(view, loaded()!!)
        assertEquals(2, records().size)

        // A black list that comes with the server's configuration is stored and applied
        val config = String(Files.readAllBytes(serverData.resolve("config/default.json"))).replace(
            """"last_change": 1700000000, "urls_white_list": [], "urls_black_list": []""",
            """"last_change": 1700000001, "urls_white_list": [], "urls_black_list": ["https://open.example.net/"]"""
        )
        Files.write(serverData.resolve("config/DEMO2024.json"), config.toByteArray())
        TestEnv.waitUntil(BrowserScreen.POLLS) { ApiProvider.webFilterParameters.lastChange == 1700000001L }
        client.shouldOverrideUrlLoading(view, request("https://open.example.net/"))
        TestEnv.waitUntil { loaded()!!.endsWith("URL=https://open.example.net/") }
    }

    @Test
    fun filterRules() {
        val repository = WebFilterRepository(app)
        fun check(url: String): Pair<Boolean, Boolean> {
            var result: Pair<Boolean, Boolean>? = null
            repository.checkUrl(url) { result = it }
            return result!!
        }
        // The server's lists hold exact URLs, the white list before the black one
        repository.saveFilterParameters(WebFilterParameters(1, 1L,
            urlsWhiteList = listOf("https://both.example/"),
            urlsBlackList = listOf("https://both.example/", "https://black.example/")))
        assertEquals(true to true, check("https://both.example/"))
        assertEquals(true to false, check("https://black.example/"))
        assertEquals(false to false, check("https://black.example/other"))
        assertEquals(true to true, check("https://portal.tordevel.com/start"))
        // A decision holds for the whole host, the first one kept; on YouTube only for the URLs seen
        repository.updateHostFilterStatus("https://news.example.org/a", false)
        repository.updateHostFilterStatus("https://news.example.org/b", true)
        assertEquals(true to false, check("https://news.example.org/c"))
        repository.updateHostFilterStatus("https://www.youtube.com/watch?v=1", true)
        assertEquals(true to true, check("https://www.youtube.com/watch?v=1"))
        assertEquals(false to false, check("https://www.youtube.com/watch?v=2"))

        // With the server out of reach the page still loads, unrecorded
        BrowserScreen.launch()
        TestEnv.stopServer()
        val view = webView()
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, request("https://unknown.example.org/"))
        TestEnv.waitUntil { loaded() == "https://unknown.example.org/" }
        assertTrue(records().isEmpty())
    }

    @Test
    fun tabs() {
        val config = String(Files.readAllBytes(serverData.resolve("config/default.json")))
            .replace("\"maxtabs\": 10", "\"maxtabs\": 3")
        Files.write(serverData.resolve("config/DEMO2024.json"), config.toByteArray())
        val controller = BrowserScreen.launch()
        val activity = controller.get()
        TestEnv.waitUntil(BrowserScreen.POLLS) { ApiProvider.maxTabs == 3 }
        val strip = activity.findViewById<RecyclerView>(R.id.rv_menu_tabs)

        click(activity, R.id.add_tab)
        TestEnv.waitUntil { activeTab().isAdded && loaded() != null }
        assertEquals(2, TabsComponent.activeTabsList.size)
        assertEquals(1, TabsComponent.activeTab)
        assertEquals(TabsComponent.homepage, loaded())
        assertEquals(View.VISIBLE, strip.visibility)

        strip.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, TabsComponent.activeTab)
        assertTrue(activeTab().isVisible)
        assertTrue(TabsComponent.activeTabsList[1].fragment!!.isHidden)

        click(activity, R.id.add_tab)
        ShadowLooper.idleMainLooper()
        assertEquals(3, TabsComponent.activeTabsList.size)
        assertFalse(activity.findViewById<View>(R.id.add_tab).isEnabled)
        assertEquals(activity.getString(R.string.exceed_max_tabs), ShadowToast.getTextOfLatestToast())

        strip.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.ib_close_tab).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(2, TabsComponent.activeTabsList.size)
        assertTrue(activity.findViewById<View>(R.id.add_tab).isEnabled)

        // The tabs overview from the drawer switches to and closes tabs
        click(activity, R.id.ll_menu_tabs)
        val overview = activity.supportFragmentManager.fragments.filterIsInstance<ExposeTabsFragment>().single()
        val grid = overview.requireView().findViewById<RecyclerView>(R.id.rv_expose_tabs_fragment)
        assertEquals(2, grid.adapter!!.itemCount)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, TabsComponent.activeTab)
        assertTrue(activeTab().isVisible)

        click(activity, R.id.ll_menu_tabs)
        val overview2 = activity.supportFragmentManager.fragments.filterIsInstance<ExposeTabsFragment>().single()
        val grid2 = overview2.requireView().findViewById<RecyclerView>(R.id.rv_expose_tabs_fragment)
        grid2.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.ib_close_tab_expose_fragment_item).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(1, TabsComponent.activeTabsList.size)
        val openUrls = TabsComponent.activeTabsList.map { it.tabUrl }

        // Built again, the screen restores the saved tabs
        controller.pause().stop().destroy()
        BrowserScreen.launch()
        assertEquals(openUrls, TabsComponent.activeTabsList.map { it.tabUrl })
        assertEquals(openUrls.single(), loaded())
    }

    @Test
    fun openLinkFromOutside() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/from-outside"))
        val handlers = app.packageManager.queryIntentActivities(link, 0).map { it.activityInfo.name }
        assertTrue(IntentDispatcher::class.java.name in handlers)

        val dispatcher = Robolectric.buildActivity(IntentDispatcher::class.java, link).setup().get()
        assertTrue(dispatcher.isFinishing)
        val forwarded = shadowOf(dispatcher).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, forwarded.component!!.className)

        BrowserScreen.launch(forwarded)
        TestEnv.waitUntil { TabsComponent.activeTabsList.size == 2 && activeTab().isAdded && loaded() != null }
        assertEquals("https://www.example.org/from-outside", loaded())
        assertTrue(activeTab().isVisible)
    }

    @Test
    fun downloadFromPage() {
        BrowserScreen.launch()
        val listener = shadowOf(webView()).downloadListener
        listener.onDownloadStart("https://files.example.org/get?id=7", "agent",
            "attachment; filename=\"report%20final.pdf\"", "application/pdf", 1234)
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.downloading_file), ShadowToast.getTextOfLatestToast())
        // Only the name is kept, in the app's downloads folder; without a name a fixed one is used
        listener.onDownloadStart("https://files.example.org/x", "agent",
            "attachment; filename=\"..%2F..%2Fevil.sh\"", "text/plain", 10)
        listener.onDownloadStart("https://files.example.org/y", "agent", "inline", "text/plain", 10)

        val folder = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        val downloadManager = app.getSystemService(DownloadManager::class.java)
        val enqueued = mutableListOf<Pair<String, String>>()
        downloadManager.query(DownloadManager.Query()).use { cursor ->
            while (cursor.moveToNext()) {
                val request = shadowOf(downloadManager).getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)))
                enqueued += cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)) to
                    "${shadowOf(request).title} ${shadowOf(request).mimeType} ${shadowOf(request).uri}"
            }
        }
        assertEquals(listOf(
            Uri.fromFile(File(folder, "report final.pdf")).toString() to "report final.pdf application/pdf https://files.example.org/get?id=7",
            Uri.fromFile(File(folder, "evil.sh")).toString() to "evil.sh text/plain https://files.example.org/x",
            Uri.fromFile(File(folder, "downloaded_file")).toString() to "downloaded_file text/plain https://files.example.org/y",
        ), enqueued)

        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.download_done), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun customTabsService() {
        val connect = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(app.packageName)
        val declared = app.packageManager.queryIntentServices(connect, 0).map { it.serviceInfo.name }
        assertEquals(listOf(IMTGoCustomTabsService::class.java.name), declared)

        val binder = Robolectric.buildService(IMTGoCustomTabsService::class.java, connect).create().get().onBind(connect)
        val service = ICustomTabsService.Stub.asInterface(binder)
        val session = object : ICustomTabsCallback.Stub() {
            override fun onNavigationEvent(navigationEvent: Int, extras: android.os.Bundle?) {}
            override fun extraCallback(callbackName: String?, args: android.os.Bundle?) {}
            override fun onMessageChannelReady(extras: android.os.Bundle?) {}
            override fun onPostMessage(message: String?, extras: android.os.Bundle?) {}
            override fun onRelationshipValidationResult(relation: Int, origin: Uri?, result: Boolean, extras: android.os.Bundle?) {}
            override fun extraCallbackWithResult(callbackName: String?, args: android.os.Bundle?): android.os.Bundle? = null
        }
        val page = Uri.parse("https://www.example.org/")
        assertTrue(service.warmup(0))
        assertTrue(service.newSession(session))
        assertTrue(service.mayLaunchUrl(session, page, null, null))
        assertTrue(service.updateVisuals(session, null))
        assertTrue(service.requestPostMessageChannel(session, page))
        assertEquals(CustomTabsService.RESULT_SUCCESS, service.postMessage(session, "hello", null))
        assertTrue(service.validateRelationship(session, CustomTabsService.RELATION_HANDLE_ALL_URLS, page, null))
        assertNull(service.extraCommand("anything", null))
    }
}
