package com.tordevel.imtgo.browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.robolectric.RuntimeEnvironment
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.R
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.WebFilterParameters
import com.tordevel.imtgo.domain.browser.tools.TabsComponent
import com.tordevel.imtgo.domain.startupValidator.CheckEnrollDataUseCase
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import com.tordevel.imtgo.presentation.browser.fragments.HeaderFragment
import com.tordevel.imtgo.presentation.browser.fragments.SinglePageFragment
import com.tordevel.imtgo.repositories.StartupValidatorRepository
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.nio.file.Path

/** Test plumbing for the browser screen: a stored enrolment, the server stand-in and the launched activity. */
object BrowserScreen {
    /** Long enough for a few of the configuration loop's polls on a busy machine. */
    const val POLLS = 20_000L

    val app: IMTGoApplication get() = RuntimeEnvironment.getApplication() as IMTGoApplication

    /** Stores DEMO2024's enrolment as EnrollRepository does and reads it back as the start-up check does. */
    fun enrolAndStartServer(): Path {
        val dir = TestEnv.startServer()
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
        return dir
    }

    private val launched = mutableListOf<ActivityController<BrowserActivity>>()

    fun launch(intent: Intent? = null): ActivityController<BrowserActivity> {
        val controller = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup()
        launched += controller
        TestEnv.waitUntil { activeTab().isAdded && shadowOf(webView()).lastLoadedUrl != null }
        return controller
    }

    /** Ends the test's screens too: one left running would still follow the shared tab state. */
    fun tearDown() {
        launched.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        launched.clear()
        TestEnv.stopServer()
        TestEnv.resetDatabase()
    }

    fun header(activity: BrowserActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.header_fragment) as HeaderFragment

    fun activeTab() = TabsComponent.activeTabsList[TabsComponent.activeTab].fragment as SinglePageFragment

    fun webView(tab: SinglePageFragment = activeTab()): WebView = tab.binding.webView

    fun loaded(tab: SinglePageFragment = activeTab()): String? = shadowOf(webView(tab)).lastLoadedUrl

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
