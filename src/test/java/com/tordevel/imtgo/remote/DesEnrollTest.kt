package com.tordevel.imtgo.remote

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.data.local.bookmarks.BookmarksModel
import com.tordevel.imtgo.data.local.records.RecordsModel
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.presentation.StartTvActivity
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class DesEnrollTest {
    private var browser: ActivityController<BrowserActivity>? = null

    @Before
    fun setUp() = Enrolled.setUp()

    @After
    fun tearDown() = Enrolled.tearDown(browser)

    /** Job 7: the server's unenroll order wipes the enrolment and the device's data and returns to enrolment. */
    @Test
    fun serverOrderDesEnrolsTheDevice() {
        val app = Enrolled.app
        val startup = app.getSharedPreferences("startup_preferences", Context.MODE_PRIVATE)
        startup.edit().putString("startup_preferences_code", Enrolled.CODE)
            .putBoolean("startup_preferences_enroll_check", true).commit()
        val repository = Enrolled.repository
        runBlocking {
            repository.insertNewMessage("Welcome")
            repository.insertRecord(RecordsModel(url = "https://blocked.example.org/", allowed = false))
            repository.insertBookmark(BookmarksModel("https://mine.example.org/", false, true, "Mine"))
        }
        val downloads = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        downloads.enqueue(
            DownloadManager.Request(Uri.parse("https://files.example.org/a.pdf"))
                .setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, "a.pdf")
        )

        browser = Enrolled.launch()
        val activity = browser!!.get()
        Enrolled.config("""{"unenroll": true, "bookmarks": []}""")
        TestEnv.waitUntil { activity.isFinishing }

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(StartTvActivity::class.java.name, next.component!!.className)
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertEquals("nodata", startup.getString("startup_preferences_code", null))
        assertEquals(false, startup.getBoolean("startup_preferences_enroll_check", true))
        assertEquals("nodata", ApiProvider.code)
        assertTrue(TabsComponent.activeTabsList.isEmpty())
        TestEnv.waitUntil {
            runBlocking {
                repository.getAllMessages().isEmpty() && repository.getAllRecords().isEmpty() &&
                    repository.getAllBookmarks().isEmpty()
            } && downloads.query(DownloadManager.Query()).use { it.count } == 0
        }
    }
}
