package com.tordevel.imtgo.knox

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tordevel.imtgo.IMTGoApplication
import com.tordevel.imtgo.TestEnv
import com.tordevel.imtgo.data.remote.ApiProvider
import com.tordevel.imtgo.data.remote.models.APIResponseGetRegister
import com.tordevel.imtgo.domain.browser.apiUseCases.RecursiveApiCallsUseCase
import com.tordevel.imtgo.domain.browser.apiUseCases.knoxConfigurationUseCases.CheckSetKnoxInternetConnectionUseCase
import com.tordevel.imtgo.domain.browser.tools.AppController
import com.tordevel.imtgo.domain.browser.tools.KnoxStates
import com.tordevel.imtgo.presentation.browser.BrowserViewModel
import com.tordevel.imtgo.repositories.BrowserRepository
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import sun.misc.Unsafe
import java.nio.file.Files
import java.nio.file.Path

/**
 * Knox policies on a device whose Knox licence is not active (the stand-in): the configuration loop and
 * de-enrolment drive every policy use case, each meets the refusal, asks for licence activation again, and
 * KnoxLicenseReceiverHilt stores the refused licence.
 */
@RunWith(RobolectricTestRunner::class)
class KnoxPolicyTest {

    private lateinit var app: Application
    private lateinit var data: Path
    private val manufacturer: String = Build.MANUFACTURER

    private val kpe = "com.samsung.android.knox.intent.action.KNOX_LICENSE_STATUS"
    private val elm = "edm.intent.action.license.status"

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        data = TestEnv.startServer()
        ApiProvider.resetApiProviderData()
        ApiProvider.code = "DEMO2024"
        ApiProvider.register = APIResponseGetRegister("manager", "demo.device@example.com", "demo-device-pass")
        ApiProvider.workingMode = true
        // As BrowserActivity does before the loop starts.
        BrowserRepository.setContext(app)
        KnoxStates.isFreeClockMode = null
        KnoxStates.isAutomaticDateTime = null
        KnoxStates.allowDisableAdmin = null
        KnoxStates.allowKillProcess = null
        KnoxStates.allowFactoryReset = null
        KnoxStates.allowMultiUser = null
        KnoxStates.allowUninstallApp = null
        CheckSetKnoxInternetConnectionUseCase.netAttempted = 0
        // A stored "granted" that only the receiver can turn into "not granted".
        startupPreferences().edit().putBoolean("startup_preferences_knox_check", true).commit()
    }

    @After
    fun tearDown() {
        // The loop ends after its current wait; its last request meets the stopped server.
        ApiProvider.workingMode = false
        TestEnv.stopServer()
        ApiProvider.resetApiProviderData()
        Thread.sleep(1500)
        ApiProvider.workingMode = true
        setManufacturer(manufacturer)
        TestEnv.resetDatabase()
    }

    @Test
    fun samsungConfigurationMeetsRefusedLicence() {
        setManufacturer("samsung")
        writeConfig()
        val loop = startLoop()
        // show_history false is applied after the device policy step of the first cycle.
        TestEnv.waitUntil { loop.isRecordsHabilitated.value == false && licenceAskedForEachRefusal() }
        ShadowLooper.idleMainLooper()

        // Every policy use case met the refusal and asked for licence activation.
        val refused = refusals().toSet()
        assertTrue(refused.toString(), refused.containsAll(listOf(
            "setMultiuser", "setDeviceWipeable", "setProcessesKillable", "setAdminRemovable",
            "enableDisableAppUninstallation", "enableDisableAppUsage",
            "setDateTimeChangeEnabled", "setAutomaticDateTime"
        )))
        // Refused states are not recorded as applied, so the next cycle asks again.
        assertNull(KnoxStates.allowMultiUser)
        assertNull(KnoxStates.allowFactoryReset)
        assertNull(KnoxStates.allowKillProcess)
        assertNull(KnoxStates.allowUninstallApp)
        assertNull(KnoxStates.allowDisableAdmin)
        assertEquals(false, KnoxStates.isFreeClockMode)
        assertEquals(false, KnoxStates.isAutomaticDateTime)
        // The first forced Wi-Fi profile was tried and both Knox APIs refused it, as they refused
        // blocking Wi-Fi changes.
        assertTrue(logs("samsung").contains("wifiAdminProfile trying: School"))
        assertTrue(refused.contains("denyChangeWifiState false"))
        assertEquals(listOf("School", "Guest"), repository().getWifiProfilesSharedPreference()?.profiles?.map { it.ssid })
        assertTrue(logs("doing samsungWifiActions").any { it.startsWith("Error2") })
        // The block list is stored; the allow list stops at the refused installed-apps list.
        assertEquals(listOf("com.example.game"), repository().getBLockedAppStoredList())
        assertTrue(logs("KNOXAPPNEW").any { it.startsWith("Error") })
        // KnoxLicenseReceiverHilt got the refusals and stored that the licence is not granted.
        assertFalse(startupPreferences().getBoolean("startup_preferences_knox_check", true))
    }

    @Test
    fun otherDeviceMakesNoKnoxCall() {
        setManufacturer("Google")
        writeConfig()
        val loop = startLoop()
        // show_history false is applied after the device policy step of the first cycle.
        TestEnv.waitUntil { loop.isRecordsHabilitated.value == false }
        ShadowLooper.idleMainLooper()

        assertEquals(emptyList<String>(), refusals())
        assertEquals(0, shadowOf(app).broadcastIntents.count { it.action == kpe || it.action == elm })
        assertNull(KnoxStates.allowMultiUser)
        assertNull(KnoxStates.allowDisableAdmin)
        assertNull(KnoxStates.isAutomaticDateTime)
        assertNull(repository().getBLockedAppStoredList())
        assertEquals(0, CheckSetKnoxInternetConnectionUseCase.netAttempted)
        assertTrue(startupPreferences().getBoolean("startup_preferences_knox_check", false))
    }

    @Test
    fun laterCyclesRetryRefusedPoliciesAndCycleWifiProfiles() {
        setManufacturer("samsung")
        writeConfig()
        startLoop()
        // Two cycles; in the second, its start and its Wi-Fi step each try the next profile.
        TestEnv.waitUntil { refusals().count { it == "setAutomaticDateTime" } >= 4 }
        assertEquals(
            listOf("School", "Guest", "School"),
            logs("samsung").filter { it.startsWith("wifiAdminProfile trying") }.take(3).map { it.substringAfter(": ") }
        )
        // Refused states are sent again (the clock is sent every cycle).
        assertTrue(refusals().count { it == "setAdminRemovable" } >= 4)

        // With fewer profiles than the index has reached, the first is tried again
        writeConfig("wifi" to mapOf("force_wifi_enabled" to true, "profiles" to listOf(mapOf("ssid" to "Hall", "security" to "WPA"))))
        TestEnv.waitUntil { ApiProvider.configuration.wifi?.profiles?.size == 1 }
        val tries = logs("samsung").count { it == "wifiAdminProfile trying: Hall" }
        CheckSetKnoxInternetConnectionUseCase.netAttempted = 1
        TestEnv.waitUntil { logs("samsung").count { it == "wifiAdminProfile trying: Hall" } > tries }

        // Wi-Fi no longer forced: it reaches Knox on the next cycle.
        writeConfig("wifi" to mapOf("force_wifi_enabled" to false))
        TestEnv.waitUntil { refusals().contains("denyChangeWifiState true") }
    }

    @Test
    fun samsungDesEnrolmentRunsStepsInOrder() {
        setManufacturer("samsung")
        repository().saveBLockedAppListInStorage(listOf("com.example.game"))
        repository().saveWhiteListBlockedAppListInStorage(listOf("com.example.other"))

        BrowserViewModel(repository()).desEnrollActions(app)
        TestEnv.waitUntil { logs("KNOXAPPNEW").isNotEmpty() && licenceAskedForEachRefusal() }
        ShadowLooper.idleMainLooper()

        // The steps in order, each met by the refused licence (the allow list stops at the refused
        // installed-apps list).
        val steps = ShadowLog.getLogs()
            .filter { it.tag == "KNOXMANAGER" || it.tag == "KNOXAPPNEW" }
            .map { if (it.tag == "KNOXAPPNEW") "allowList" else label(it.msg) }
            .fold(listOf<String>()) { acc, s -> if (acc.lastOrNull() == s) acc else acc + s }
        assertEquals(listOf(
            "setMultiuser", "denyChangeWifiState false", "setProcessesKillable", "setAdminRemovable",
            "enableDisableAppUninstallation", "setDeviceWipeable", "enableDisableAppUsage", "allowList"
        ), steps)
        assertNull(KnoxStates.allowKillProcess)
        assertNull(KnoxStates.allowDisableAdmin)
        assertEquals(listOf<String>(), repository().getBLockedAppStoredList())
        assertFalse(startupPreferences().getBoolean("startup_preferences_knox_check", true))
    }

    /**
     * Build.MANUFACTURER, and AppController's copy of it, which another test in this JVM may have read
     * already (a static final field, so only Unsafe can write it).
     */
    private fun setManufacturer(value: String) {
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", value)
        val field = AppController::class.java.getDeclaredField("deviceManufacturer")
        AppController.deviceManufacturer
        val unsafe = ReflectionHelpers.getStaticField<Unsafe>(Unsafe::class.java, "theUnsafe")
        unsafe.putObject(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value)
    }

    /** This device's configuration: default.json with every Knox setting, interval 1, and the given changes. */
    private fun writeConfig(vararg changes: Pair<String, Any>) {
        val config = JsonParser.parseString(Files.readString(data.resolve("config/default.json"))).asJsonObject
        val settings = listOf(
            "interval" to 1, "show_history" to false,
            "app-blocklist" to true, "app-blocklist-items" to listOf("com.example.game"),
            "app-allowlist" to true, "app-allowlist-items" to listOf("com.example.school"),
            "multiuser-disable" to true, "hardresetdisable" to true, "lazaruskilldisable" to true,
            "adminremovable" to false, "knox_is_free_clock_mode" to false, "knox_is_automatic_time" to false,
            "wifi" to mapOf("force_wifi_enabled" to true, "profiles" to listOf(
                mapOf("ssid" to "School", "password" to "school-pass", "security" to "WPA"),
                mapOf("ssid" to "Guest", "password" to "guest-pass", "security" to "WPA")
            ))
        ) + changes
        settings.forEach { (key, value) -> config.add(key, Gson().toJsonTree(value)) }
        Files.writeString(data.resolve("config/DEMO2024.json"), config.toString())
    }

    /** Starts the loop as BrowserViewModel.getConfiguration does. */
    private fun startLoop(): RecursiveApiCallsUseCase {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return RecursiveApiCallsUseCase().also { it.getConfiguration(app, activity.supportFragmentManager) }
    }

    private fun repository() = IMTGoApplication().browserDataRepository

    private fun startupPreferences() = app.getSharedPreferences("startup_preferences", Context.MODE_PRIVATE)

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /** The policy call named by each SecurityException that OnKnoxSecurityErrorRetryUseCase handled. */
    private fun refusals() = logs("KNOXMANAGER").map(::label)

    private fun label(msg: String) = msg.substringAfter("from ").substringBefore(" - Error")

    /** Each refusal sent one KPE and one backwards-compatible activation request to the app. */
    private fun licenceAskedForEachRefusal(): Boolean {
        val sent = shadowOf(app).broadcastIntents.filter { it.`package` == app.packageName }
        val count = refusals().size
        return count > 0 && sent.count { it.action == kpe } == count && sent.count { it.action == elm } == count
    }
}
