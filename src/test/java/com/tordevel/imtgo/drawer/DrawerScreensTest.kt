/*
 * Drives the drawer's screens (favourites, history, messages, downloads and the tabs overview)
 * through the same BrowserScreen helpers and server files that the browser tests use. Each drawer
 * screen is a fragment found by its tag, and the private helpers read its RecyclerView row by row
 * once laid out; the tablet-sized qualifier gives the lists room to lay out every row. Server-side
 * changes are made by rewriting the device's configuration file and waiting with POLLS for the
 * configuration loop to pick them up, while background writes to the database are awaited with
 * TestEnv.waitUntil.
 */
package com.tordevel.imtgo.drawer

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedDispatcher
import androidx.appcompat.widget.SearchView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.browser.BrowserScreen
import com.tordevel.imtgo.browser.BrowserScreen.POLLS
import com.tordevel.imtgo.browser.BrowserScreen.activeTab
import com.tordevel.imtgo.browser.BrowserScreen.app
import com.tordevel.imtgo.browser.BrowserScreen.click
import com.tordevel.imtgo.browser.BrowserScreen.loaded
import com.tordevel.imtgo.browser.BrowserScreen.serverFile
import com.tordevel.imtgo.browser.BrowserScreen.type
import com.tordevel.imtgo.browser.BrowserScreen.webView
import com.tordevel.imtgo.data.local.records.RecordsModel
import com.tordevel.imtgo.data.remote.ApiAllowDeleteRecordsLevel
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.SetApiBookmarksUseCase
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.fragments.ExposeTabsFragment
import com.tordevel.imtgo.presentation.browser.fragments.RecordsFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** The drawer's screens, on a tablet-sized screen so that their lists show every row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class DrawerScreensTest {
    /**
     * Runs before every test, so each one gets a new stored enrolment and a running server.
     */
    @Before
    fun setUp() = BrowserScreen.enrolAndStartServer()

    /**
     * Stops the server, destroys the launched screens and resets the database between tests.
     */
    @After
    fun tearDown() = BrowserScreen.tearDown()

    /** The drawer screen shown under [tag]; one removed stays findable on the back stack, not added. */
    private fun screen(activity: BrowserActivity, tag: String) =
        activity.supportFragmentManager.findFragmentByTag(tag)?.takeIf { it.isAdded }

    /**
     * The !! fails when no screen under that tag is currently added.
     */
    private fun list(activity: BrowserActivity, tag: String, id: Int) =
        screen(activity, tag)!!.requireView().findViewById<RecyclerView>(id)

    /**
     * findViewHolderForAdapterPosition gives null for a row not laid out, which the !! turns into
     * a failure.
     */
    private fun row(list: RecyclerView, position: Int): View = list.findViewHolderForAdapterPosition(position)!!.itemView

    /** Each row's text in the view with [id], once the list is laid out. */
    private fun texts(list: RecyclerView, id: Int): List<String> {
        // Lets pending layout and posted updates run first; rows still not laid out are skipped,
        // so the list returned may be shorter than itemCount.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull {
            list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(id)?.text?.toString()
        }
    }

    /**
     * Presses the positive button of the latest dialog, as the delete and clear confirmations ask.
     */
    private fun confirm() = click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE))

    @Test
    fun bookmarks() {
        val activity = BrowserScreen.launch().get()
        // Waits until the configuration poll has delivered the server's two bookmarks before the
        // star is used.
        TestEnv.waitUntil(POLLS) { SetApiBookmarksUseCase.bookmarksList.value!!.size == 2 }
        val page = "https://news.example.org/"
        type(activity, page)
        val star = activity.findViewById<ImageView>(R.id.web_bookmark)
        fun stored() = runBlocking { app.browserDataRepository.getAllBookmarks() }.map { it.url }
        // Each click of the star toggles the stored bookmark, and the icon follows: ic_star when
        // stored, ic_star_border when not.
        click(star)
        TestEnv.waitUntil { page in stored() && shadowOf(star.drawable).createdFromResId == R.drawable.ic_star }
        click(star)
        TestEnv.waitUntil { page !in stored() && shadowOf(star.drawable).createdFromResId == R.drawable.ic_star_border }
        click(star)
        TestEnv.waitUntil { page in stored() }
        // A page whose address is a favourite's with one more character is a page of its own
        type(activity, page + "a")
        click(star)
        TestEnv.waitUntil { page + "a" in stored() }
        click(star)
        TestEnv.waitUntil { page + "a" !in stored() }
        assertTrue(page in stored())

        // The next configuration poll lists it after the server's own, in the drawer too
        val names = listOf("Example", "Wikipedia", "https://www.homepage.example/")
        // The next configuration poll adds the device's own bookmark after the server's two, so
        // the list reaches three.
        TestEnv.waitUntil(POLLS) { SetApiBookmarksUseCase.bookmarksList.value!!.size == 3 }
        assertEquals(names, texts(activity.findViewById(R.id.rv_menu_favorites), R.id.tv_favorite_name))
        click(activity, R.id.ll_menu_favorites)
        val grid = list(activity, "bookmarks_fragment", R.id.rv_bookmarks_fragment)
        assertEquals(names, texts(grid, R.id.tv_title_bookmarks_fragment_item))
        // Only a bookmark of this device can be deleted
        val delete = (0..2).map { row(grid, it).findViewById<View>(R.id.iv_delete_bookmarks_fragment_item) }
        // Only the third row, the device's own bookmark, shows its delete button; the server's two
        // show INVISIBLE.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.VISIBLE), delete.map { it.visibility })
        click(delete[2])
        TestEnv.waitUntil { grid.adapter!!.itemCount == 2 }
        // After deleting the device's bookmark the stored list holds the server's two.
        assertEquals(listOf("https://www.example.com/", "https://www.wikipedia.org/"), stored())

        // A tapped bookmark opens in a new selected tab, and the bookmarks screen is no longer
        // added.
        click(row(grid, 1))
        TestEnv.waitUntil { activeTab().isAdded && loaded() == "https://www.wikipedia.org/" }
        assertEquals(listOf(false, true), TabsComponent.activeTabsList.map { it.isSelect })
        assertTrue(activeTab().isVisible)
        assertNull(screen(activity, "bookmarks_fragment"))

        // A favourite in the drawer opens in a new tab as well, and the drawer's screens close
        click(activity, R.id.ll_menu_downloads)
        // With the downloads screen showing, the drawer is opened again so its favourites list can
        // be tapped.
        click(activity, R.id.app_menu)
        click(row(activity.findViewById(R.id.rv_menu_favorites), 0).findViewById(R.id.ll_bookmark_item))
        TestEnv.waitUntil { activeTab().isAdded && loaded() == "https://www.example.com/" }
        // The favourite opened a third tab, which is the selected one, and the downloads screen
        // has closed.
        assertEquals(listOf(false, false, true), TabsComponent.activeTabsList.map { it.isSelect })
        assertTrue(activeTab().isVisible && screen(activity, "downloads_fragment") == null)
    }

    @Test
    fun history() {
        // Sets the history delete setting to 1 before launch; the wait below shows it arrives as
        // ApiAllowDeleteRecordsLevel.TWO.
        serverFile("config/DEMO2024.json") { it.replace("\"history\": {\"delete\": 0}", "\"history\": {\"delete\": 1}") }
        val zone = ZoneId.systemDefault()
        // Noon of the day N days back, in the local zone, so each record falls well inside its day
        // whatever time the test runs.
        fun daysAgo(days: Long) = LocalDate.now().minusDays(days).atTime(12, 0).atZone(zone).toInstant().toEpochMilli()
        val records = listOf(
            RecordsModel(url = "https://kittens.example.com/", date = System.currentTimeMillis(), allowed = true),
            RecordsModel(url = "https://casino.example/", date = daysAgo(1), allowed = false),
            RecordsModel(url = "https://news.example.org/old", date = daysAgo(10), allowed = true),
            RecordsModel(url = "https://archive.example.org/", date = daysAgo(40), allowed = true),
        )
        // The four records are stored before launch: one now, one yesterday (blocked), and ones 10
        // and 40 days back.
        runBlocking { records.forEach { app.browserDataRepository.insertRecord(it) } }
        val activity = BrowserScreen.launch().get()
        TestEnv.waitUntil(POLLS) { ApiProvider.apiAllowDeleteRecordsLevel == ApiAllowDeleteRecordsLevel.TWO }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_menu_history).visibility)

        click(activity, R.id.ll_menu_history)
        val screen = screen(activity, "records_fragment")!!.requireView()
        val rows = screen.findViewById<RecyclerView>(R.id.rv_records)
        // Clicks a period button and waits until the rows show exactly these addresses in this
        // order.
        fun shows(button: Int, urls: List<String>) {
            click(screen.findViewById(button))
            TestEnv.waitUntil { texts(rows, R.id.tv_record_item_url) == urls }
        }
        // The start of the current month in the local zone; the record from 10 days back is inside
        // the month only on some days, so the expected list for this month is worked out rather
        // than fixed.
        val monthStart = LocalDate.now().withDayOfMonth(1).atStartOfDay(zone).toInstant().toEpochMilli()
        shows(R.id.btn_records_today, listOf("https://kittens.example.com/"))
        shows(R.id.btn_records_yesterday, listOf("https://casino.example/"))
        shows(R.id.btn_records_last_week, listOf("https://casino.example/", "https://kittens.example.com/"))
        shows(R.id.btn_records_this_month, records.filter { it.date > monthStart }.sortedBy { it.date }.map { it.url })
        screen.findViewById<SearchView>(R.id.sv_records).setQuery("example.org", false)
        // The search returns the 40-day-old record as well, so it covers all records and not only
        // the month chosen before.
        TestEnv.waitUntil { texts(rows, R.id.tv_record_item_url) == listOf("https://news.example.org/old", "https://archive.example.org/") }
        shows(R.id.btn_records_all_time, records.map { it.url })

        // Level TWO: allowed records can be deleted, one or all; blocked ones stay
        val delete = (0..3).map { row(rows, it).findViewById<View>(R.id.iv_record_item_delete) }
        // The blocked record's delete button is GONE; allowed records can be deleted at level TWO.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE), delete.map { it.visibility })
        click(delete[0])
        TestEnv.waitUntil { texts(rows, R.id.tv_record_item_url).size == 3 }
        // Clearing all asks for confirmation and then removes only allowed records, leaving the
        // blocked one.
        click(screen.findViewById(R.id.iv_records_clear))
        confirm()
        TestEnv.waitUntil { texts(rows, R.id.tv_record_item_url) == listOf("https://casino.example/") }
        // Left, the screen no longer follows the records
        val model = (screen(activity, "records_fragment") as RecordsFragment).recordsViewModel
        click(activity, R.id.ll_menu_browser)
        // Leaving the screen removed its observer from the records LiveData.
        assertFalse(model.allRecords.hasObservers())
    }

    @Test
    fun messages() {
        val activity = BrowserScreen.launch().get()
        click(activity, R.id.ll_menu_messages_center)
        val empty = screen(activity, "message_center_fragment")!!.requireView().findViewById<View>(R.id.tv_empty_messages_center)
        // With no messages stored, the empty-state view is shown once the list has loaded.
        TestEnv.waitUntil { empty.visibility == View.VISIBLE }

        // A non-empty message in the configuration reaches the device on the next poll as one new
        // message, announced by a toast.
        serverFile("config/DEMO2024.json") { it.replace("\"message\": \"\"", "\"message\": \"Exam at 10\"") }
        val rows = list(activity, "message_center_fragment", R.id.rv_messages)
        TestEnv.waitUntil(POLLS) { rows.adapter?.itemCount == 1 }
        assertEquals(app.getString(R.string.message_received), ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, empty.visibility)
        assertEquals(listOf("Exam at 10"), texts(rows, R.id.tv_message_value))
        val today = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())
        // The date row starts with today's date as dd/MM/yyyy followed by " - ".
        assertTrue(texts(rows, R.id.tv_date_value).single().startsWith("$today - "))

        // Deleting a message needs the dialog's confirmation; afterwards both the list and the
        // stored messages are empty.
        click(row(rows, 0).findViewById(R.id.iv_delete_message))
        confirm()
        TestEnv.waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(emptyList<String>(), texts(rows, R.id.tv_message_value))
        assertTrue(runBlocking { app.browserDataRepository.getAllMessages() }.isEmpty())
    }

    @Test
    fun downloads() {
        val activity = BrowserScreen.launch().get()
        // A download from the page, whose file DownloadManager then writes
        shadowOf(webView()).downloadListener.onDownloadStart("https://files.example.org/n", "",
            "attachment; filename=\"notes.txt\"", "text/plain", 0)
        // The file is written by the test, at the path the request was given; 3 * 1024 * 1024 / 2
        // = 1572864 bytes.
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "notes.txt")
        file.writeBytes(ByteArray(3 * 1024 * 1024 / 2))

        click(activity, R.id.ll_menu_downloads)
        val rows = list(activity, "downloads_fragment", R.id.rv_downloads_fragment)
        TestEnv.waitUntil { rows.adapter?.itemCount == 1 }
        assertEquals(listOf("notes.txt"), texts(rows, R.id.tv_file_name_download_item))
        // The size is shown in units of 1024 * 1024 bytes with two decimals: 1572864 bytes gives
        // 1.50, in the default locale's number format.
        assertEquals(listOf(String.format(Locale.getDefault(), "%.2f MB", 1.5)), texts(rows, R.id.tv_file_size_download_item))
        assertEquals(listOf(SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(Date(file.lastModified()))),
            texts(rows, R.id.tv_file_date_download_item))
        // Files are handed to other apps as FileProvider content addresses under the downloads
        // path, not as file paths.
        val shared = Uri.parse("content://com.tordevel.imtgo.fileprovider/downloads/notes.txt")

        // Tapping the row starts a chooser whose inner VIEW intent carries the content address
        // with read permission granted.
        click(row(rows, 0))
        val open = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW to shared, open.action to open.data)
        assertTrue(open.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // The row's menu button shows a popup; the item's click listener is invoked directly with
        // the chosen item.
        fun option(id: Int) {
            click(row(rows, 0).findViewById(R.id.iv_delete_file_download_item))
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(id))
        }
        option(R.id.menu_download_share)
        // Sharing sends the same content address as EXTRA_STREAM of a SEND intent.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND to shared, share.action to share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        option(R.id.menu_delete)
        confirm()
        TestEnv.waitUntil { rows.adapter?.itemCount == 0 }
        // After the confirmed delete, the DownloadManager shadow holds no requests, including the
        // one enqueued at the start of the test.
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)
    }

    @Test
    fun drawer() {
        val activity = BrowserScreen.launch().get()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // The dispatcher's private list of back callbacks, read once and kept live, so its size
        // can be compared after the screens have come and gone.
        val callbacks = OnBackPressedDispatcher::class.java.getDeclaredField("mOnBackPressedCallbacks")
            .apply { isAccessible = true }.get(activity.onBackPressedDispatcher) as Collection<*>
        val ownCallbacks = callbacks.size
        val screens = mapOf(
            R.id.ll_menu_favorites to "bookmarks_fragment",
            R.id.ll_menu_history to "records_fragment",
            R.id.ll_menu_messages_center to "message_center_fragment",
            R.id.ll_menu_downloads to "downloads_fragment",
        )
        // Each drawer item closes the drawer and shows its screen in place of the page, hiding the
        // active tab.
        for ((item, tag) in screens) {
            click(activity, R.id.app_menu)
            assertTrue(drawer.isDrawerOpen(GravityCompat.START))
            click(activity, item)
            assertTrue(screen(activity, tag)!!.isVisible)
            assertFalse(activeTab().isVisible || drawer.isDrawerOpen(GravityCompat.START))
        }
        // Going back to the browser removes every drawer screen and shows the active tab again.
        click(activity, R.id.ll_menu_browser)
        assertTrue(screens.values.all { screen(activity, it) == null } && activeTab().isVisible)

        // Back leaves a drawer screen; then, with the activity's own handling on top again, it
        // closes the drawer or takes the page back
        fun back() = activity.onBackPressedDispatcher.onBackPressed().also { BrowserScreen.settle(drawer) }
        // Back from each drawer screen removes it and shows the page again; afterwards the number
        // of back callbacks matches the count taken before any screen opened.
        for ((item, tag) in screens) {
            click(activity, item)
            back()
            assertTrue(screen(activity, tag) == null && activeTab().isVisible)
        }
        // The screens left took their back handling along
        assertEquals(ownCallbacks, callbacks.size)
        // With no screen open, back first closes the open drawer.
        click(activity, R.id.app_menu)
        back()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        // With the drawer closed and history present, back takes the page to its previous entry.
        listOf("https://example.org/one", "https://example.org/two").forEach { shadowOf(webView()).pushEntryToHistory(it) }
        back()
        assertEquals("https://example.org/one", webView().originalUrl)

        // The tabs overview opens as a dialog fragment, and that dialog is showing.
        click(activity, R.id.ll_menu_tabs)
        assertTrue(activity.supportFragmentManager.fragments.filterIsInstance<ExposeTabsFragment>().single().dialog!!.isShowing)
    }
}
