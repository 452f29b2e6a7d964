package com.tordevel.imtgo.remote

import com.google.gson.JsonParser
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.APIResponseGetRegister
import com.tordevel.imtgo.presentation.browser.BrowserActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import java.nio.file.Files
import java.nio.file.Path

/** An enrolled device (DEMO2024 of the stand-in's codes.json) whose browser polls the server stand-in. */
object Enrolled {
    const val CODE = "DEMO2024"
    lateinit var data: Path
    var browser: ActivityController<BrowserActivity>? = null

    /** Starts the server and gives ApiProvider the enrolment that StartupValidator would have loaded. */
    fun setUp() {
        data = TestEnv.startServer()
        ApiProvider.resetApiProviderData()
        ApiProvider.code = CODE
        ApiProvider.register = APIResponseGetRegister("manager", "demo.device@example.com", "demo-device-pass")
        config("{}")
    }

    fun tearDown() {
        browser?.pause()?.stop()?.destroy()
        browser = null
        TestEnv.stopServer()
        TestEnv.resetDatabase()
    }

    /** Writes this device's configuration: the stand-in's default.json with [overrides] and a 1 s interval. */
    fun config(overrides: String) {
        val json = JsonParser.parseString(String(Files.readAllBytes(data.resolve("config/default.json")))).asJsonObject
        json.addProperty("interval", 1)
        for ((key, value) in JsonParser.parseString(overrides).asJsonObject.entrySet()) json.add(key, value)
        Files.write(data.resolve("config/$CODE.json"), json.toString().toByteArray())
    }

    fun launch(): BrowserActivity = Robolectric.buildActivity(BrowserActivity::class.java).setup().also { browser = it }.get()

    /** Lets the polling loop run for [ms] while the main looper keeps up. */
    fun pollFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        TestEnv.waitUntil(ms + 5_000) { System.currentTimeMillis() > end }
    }

    val app get() = RuntimeEnvironment.getApplication() as IMTGoApplication
    val repository get() = app.browserDataRepository
}
