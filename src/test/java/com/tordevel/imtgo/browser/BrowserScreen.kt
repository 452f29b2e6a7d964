package com.tordevel.imtgo.browser

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebResourceRequest
import android.widget.AutoCompleteTextView
import androidx.lifecycle.LiveData
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.R
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.WebFilterParameters
import com.tordevel.imtgo.domain.browser.apiUseCases.genericConfigurationUseCases.SetApiBookmarksUseCase
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.domain.startupValidator.CheckEnrollDataUseCase
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.fragments.SinglePageFragment
import com.tordevel.imtgo.repositories.StartupValidatorRepository
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/** Test plumbing for the browser screen: a stored enrolment, the server stand-in and the launched activity. */
object BrowserScreen {
    /** Long enough for a few of the configuration loop's polls on a busy machine. */
    const val POLLS = 20_000L

    val app get() = RuntimeEnvironment.getApplication() as IMTGoApplication
    private lateinit var serverData: Path
    private val launched = mutableListOf<ActivityController<BrowserActivity>>()

    /** Stores DEMO2024's enrolment as EnrollRepository does and reads it back as the start-up check does. */
    fun enrolAndStartServer() {
        serverData = TestEnv.startServer()
        ApiProvider.resetApiProviderData()
        // As in a new process, which keeps these across the reset above
        ApiProvider.webFilterParameters = WebFilterParameters(-1, 0L)
        app.getSharedPreferences("startup_preferences", Context.MODE_PRIVATE).edit()
            .putString("startup_preferences_code", "DEMO2024")
            .putString("startup_preferences_server", "manager")
            .putString("startup_preferences_email", "demo.device@example.com")
            .putString("startup_preferences_password", "demo-device-pass")
            .putBoolean("startup_preferences_enroll_check", true)
            .commit()
        CheckEnrollDataUseCase(StartupValidatorRepository().apply { context = app }).checkEnrollData()
        // A post dropped with an earlier test's main looper would hold these shared values back for good
        val pending = LiveData::class.java.getDeclaredField("mPendingData").apply { isAccessible = true }
        val notSet = LiveData::class.java.getDeclaredField("NOT_SET").apply { isAccessible = true }.get(null)
        listOf(SetApiBookmarksUseCase.bookmarksList, SetApiBookmarksUseCase.isBookmarkExist).forEach { pending.set(it, notSet) }
    }

    /** The server stand-in's file [name], changed as [change] says (a device's configuration starts as the default). */
    fun serverFile(name: String, change: (String) -> String) {
        val from = serverData.resolve(if (name.startsWith("config/")) "config/default.json" else name)
        Files.write(serverData.resolve(name), change(String(Files.readAllBytes(from))).toByteArray())
    }

    fun launch(intent: Intent? = null): ActivityController<BrowserActivity> {
        val controller = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup()
        launched += controller
        TestEnv.waitUntil { activeTab().isAdded && loaded() != null }
        return controller
    }

    /**
     * Ends the test's screens too: one left running would still follow the shared tab state. Posts
     * still on their way are delivered first: a shared LiveData whose post is dropped with the
     * test's main looper takes no further values.
     */
    fun tearDown() {
        TestEnv.stopServer()
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        launched.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        launched.clear()
        TestEnv.resetDatabase()
    }

    fun activeTab() = TabsComponent.activeTabsList[TabsComponent.activeTab].fragment as SinglePageFragment

    fun webView(tab: SinglePageFragment = activeTab()) = tab.binding.webView

    fun loaded(): String? = shadowOf(webView()).lastLoadedUrl

    fun click(view: View) {
        view.performClick()
        settle(view)
    }

    /** The time a layout or the drawer's slide takes; drawing moves the drawer along. */
    fun settle(view: View) {
        val root = view.rootView
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        root.draw(Canvas(Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
        ShadowLooper.idleMainLooper()
    }

    fun click(activity: BrowserActivity, id: Int) = click(activity.findViewById<View>(id))

    fun type(activity: BrowserActivity, text: String) {
        activity.findViewById<AutoCompleteTextView>(R.id.url_input).apply { setText(text) }
            .onEditorAction(EditorInfo.IME_ACTION_GO)
        ShadowLooper.idleMainLooper()
    }

    /** A navigation as the WebView reports it to its client. */
    fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
