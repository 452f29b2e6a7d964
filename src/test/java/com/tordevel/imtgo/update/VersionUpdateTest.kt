/*
 * These tests drive the app's version check and update download under Robolectric, against two
 * local inputs. setUp points the Firestore document store at a temporary JSON file through a
 * system property, and each test fills that file through settings. setUp also starts a loopback
 * HTTP server that serves a 17-byte package at /imtgo.apk and a 404 at /missing.apk. Each test
 * launches the app or calls the use cases directly, then polls with TestEnv.waitUntil for the
 * dialog button, the shared version LiveData or the installer intent. tearDown stops the server,
 * clears the property and deletes the file.
 */
package com.tordevel.imtgo.update

import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.sun.net.httpserver.HttpServer
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.AppVersionCheckUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.AutoUpdateUseCase
import com.tordevel.imtgo.remote.Enrolled
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/** The version check against the Firestore stand-in's min_version, and the update from apk_url. */
@RunWith(RobolectricTestRunner::class)
class VersionUpdateTest {
    /**
     * The document store reads this file anew on each get, so a rewrite through settings() takes
     * effect at the next check.
     */
    private val firestore = File.createTempFile("firestore", ".json")
    /**
     * Port 0 lets the system pick a free port, which apkUrl reads back from the bound address.
     */
    private val apkServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    /**
     * The server's handler thread sets this while the test thread polls it.
     */
    @Volatile private var missingAsked = false
    private val apkUrl get() = "http://127.0.0.1:${apkServer.address.port}/imtgo.apk"

    @Before
    fun setUp() {
        Enrolled.setUp()
        // One WorkManager per test application, and no version answer left from an earlier test.
        WorkManagerImpl.setDelegate(null)
        // The LiveData is static, so a true value left by an earlier test would end the wait in
        // versionAndUpdateRules at once.
        @Suppress("UNCHECKED_CAST")
        (AppVersionCheckUseCase::class.java.getDeclaredField("_isVersionCodeUpdated")
            .apply { isAccessible = true }.get(null) as MutableLiveData<Boolean?>).value = null
        System.setProperty("imtgo.firestore.file", firestore.path)
        apkServer.createContext("/imtgo.apk") { ex ->
            ex.sendResponseHeaders(200, 17)
            ex.responseBody.use { it.write("PK update package".toByteArray()) }
        }
        // A length of -1 sends no body, and the flag is set only after the 404 has gone out.
        apkServer.createContext("/missing.apk") { ex -> ex.sendResponseHeaders(404, -1); ex.close(); missingAsked = true }
        apkServer.start()
    }

    @After
    fun tearDown() {
        Enrolled.tearDown()
        apkServer.stop(0)
        System.clearProperty("imtgo.firestore.file")
        firestore.delete()
    }

    /**
     * Writes exactly one document under the collection/document key that the store looks up, and
     * fields is that document's raw JSON.
     */
    private fun settings(fields: String) = firestore.writeText("""{"app_settings/oQpGflZeSqbvGe1SGxF6": $fields}""")

    /**
     * This stays null until an AlertDialog is the latest dialog.
     */
    private fun updateButton() =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)

    /**
     * Each call takes started intents off the queue, skipping any that are not ACTION_VIEW, and
     * returns null once the queue is empty.
     */
    private fun installerIntent(): Intent? {
        while (true) {
            val intent = shadowOf(Enrolled.app).nextStartedActivity ?: return null
            if (intent.action == Intent.ACTION_VIEW) return intent
        }
    }

    /** The browser enqueues the periodic check once; its run finds min_version above this version (1). */
    @Test
    fun periodicCheckAsksForUpdate() {
        settings("""{"min_version": 2, "apk_url": ""}""")
        Enrolled.launch()
        TestEnv.waitUntil { updateButton() != null }
        assertEquals(Enrolled.app.getString(R.string.update_imtgo), updateButton()!!.text.toString())
        // A size of 1 shows that launching enqueues the unique periodic work once.
        assertEquals(1, WorkManager.getInstance(Enrolled.app).getWorkInfosForUniqueWork("appVersionCheck").get().size)
        assertEquals(2, ApiProvider.appSettingsModel.minVersion)
    }

    /** The dialog's button downloads apk_url into the app's files and hands it to the installer. */
    @Test
    fun updateButtonDownloadsAndInstalls() {
        settings("""{"min_version": 2, "apk_url": "$apkUrl"}""")
        Enrolled.launch()
        TestEnv.waitUntil { updateButton() != null }
        updateButton()!!.performClick()
        var intent: Intent? = null
        // The lambda stores each polled intent in the captured variable until a VIEW intent
        // appears.
        TestEnv.waitUntil { intent = installerIntent(); intent != null }

        assertEquals("application/vnd.android.package-archive", intent!!.type)
        // The package reaches the installer as a FileProvider content URI rather than a file path.
        assertEquals("com.tordevel.imtgo.fileprovider", intent!!.data!!.authority)
        val apk = File(Enrolled.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "imtgo_update.apk")
        assertEquals("PK update package", apk.readText())
    }

    /** Equal is up to date; a missing document changes nothing; an empty or unreachable apk_url installs nothing. */
    @Test
    fun versionAndUpdateRules() {
        settings("""{"min_version": 1}""")
        val check = AppVersionCheckUseCase()
        check.setPeriodicAlarmCheck(Enrolled.app)
        // With the LiveData cleared in setUp, a true value here can only come from this run.
        TestEnv.waitUntil { AppVersionCheckUseCase.isVersionCodeUpdated().value == true }

        // With no settings document in "{}", the get fails, so the earlier answer and minVersion 1
        // must stay.
        firestore.writeText("{}")
        check.checkAppVersion()
        // This runs the tasks posted to the main looper, so any posted value update lands before
        // the asserts.
        ShadowLooper.idleMainLooper()
        assertEquals(true, AppVersionCheckUseCase.isVersionCodeUpdated().value)
        assertEquals(1, ApiProvider.appSettingsModel.minVersion)

        settings("""{"apk_url": ""}""")
        AutoUpdateUseCase().initUpdate(Enrolled.app)
        settings("""{"apk_url": "${apkUrl.replace("imtgo.apk", "missing.apk")}"}""")
        AutoUpdateUseCase().initUpdate(Enrolled.app)
        TestEnv.waitUntil { missingAsked }
        // This gives the app time to handle the 404, so assertNull cannot pass before an intent
        // would have been started.
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        // The queue still holds anything started by both initUpdate calls, so this covers the
        // empty apk_url as well.
        assertNull(installerIntent())
    }
}
