package com.tordevel.imtgo.remote

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.recyclerview.widget.RecyclerView
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.data.local.bookmarks.BookmarksModel
import com.tordevel.imtgo.data.local.records.RecordsModel
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MessagesAndDeleteFlagsTest {
    private var browser: ActivityController<BrowserActivity>? = null

    @Before
    fun setUp() = Enrolled.setUp()

    @After
    fun tearDown() = Enrolled.tearDown(browser)

    private val repository get() = Enrolled.repository

    private fun messages() = runBlocking { repository.getAllMessages() }.map { it.message }

    private fun downloads(): Int {
        val manager = Enrolled.app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        return manager.query(DownloadManager.Query()).use { it.count }
    }

    /** Job 3: a server message is stored, announced and shown in the open messages centre; delete flags clear data. */
    @Test
    fun messagesAndDeleteFlags() {
        browser = Enrolled.launch()
        val activity = browser!!.get()
        activity.findViewById<android.view.View>(R.id.ll_menu_messages_center).performClick()
        Enrolled.config("""{"action": "message", "message": "Exam starts at ten"}""")
        TestEnv.waitUntil { messages() == listOf("Exam starts at ten") }
        TestEnv.waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.message_received) }
        TestEnv.waitUntil { activity.findViewById<RecyclerView>(R.id.rv_messages)?.adapter?.itemCount == 1 }

        runBlocking {
            repository.insertRecord(RecordsModel(url = "https://blocked.example.org/", allowed = false))
            repository.insertBookmark(BookmarksModel("https://mine.example.org/", false, true, "Mine"))
        }
        (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
            .enqueue(
                DownloadManager.Request(Uri.parse("https://files.example.org/a.pdf"))
                    .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "a.pdf")
            )
        assertEquals(1, downloads())

        Enrolled.config(
            """{"action": "message", "message": "Exam starts at ten", "bookmarks": [],
                "delete_device_messages": true, "delete_device_history": true,
                "delete_device_bookmarks": true, "delete_device_downloads": true}"""
        )
        TestEnv.waitUntil {
            runBlocking {
                repository.getAllMessages().isEmpty() && repository.getAllRecords().isEmpty() &&
                    repository.getAllBookmarks().isEmpty()
            } && downloads() == 0
        }
    }
}
