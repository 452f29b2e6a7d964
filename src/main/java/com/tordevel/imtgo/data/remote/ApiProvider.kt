/*
 * Holds the app's process-wide mutable state in one Kotlin object: enrollment data, server
 * configuration, web-filter settings, device and network facts, and UI flags. Callers read and
 * write the fields directly, and nothing here validates or saves them, so values last only while
 * the process lives. checkEnrollData treats enrollment as done only once code and the register
 * fields move off the "nodata" sentinel. resetApiProviderData puts enrollment, filter, tab limit,
 * security state and configuration back to fresh defaults and leaves everything else alone.
 */
package com.tordevel.imtgo.data.remote

import com.tordevel.imtgo.data.remote.models.APIResponseConfigIMTGo
import com.tordevel.imtgo.data.remote.models.APIResponseGetRegister
import com.tordevel.imtgo.data.remote.models.AccessibilityWindow
import com.tordevel.imtgo.data.remote.models.AppSettingsModel
import com.tordevel.imtgo.data.remote.models.Css
import com.tordevel.imtgo.data.remote.models.DownloadFileInfo
import com.tordevel.imtgo.data.remote.models.Geolocation
import com.tordevel.imtgo.data.remote.models.Js
import com.tordevel.imtgo.data.remote.models.OriginalSize
import com.tordevel.imtgo.data.remote.models.ScreenshotDatedSize
import com.tordevel.imtgo.data.remote.models.ScreenshotsConfig
import com.tordevel.imtgo.data.remote.models.ThumbnailSize
import com.tordevel.imtgo.data.remote.models.WebFilterModel
import com.tordevel.imtgo.data.remote.models.WebFilterParameters
import com.tordevel.imtgo.data.remote.models.Wifi

object ApiProvider {
    //This object holds the shared runtime state and configuration of the APP

    var systemTimeEpoch = 0L

    var isAppFocused = false

    var isAppClosedClue = false

    var browserMode = true

    /**
     * Typed as a read-only List, so writers replace the whole list instead of adding to it;
     * resetApiProviderData leaves it as it is.
     */
    var downloadedFiles: List<DownloadFileInfo> = listOf()

    /**
     * Defaults to a list holding one empty string rather than an empty list, the same as
     * bottomInfo inside configuration; the reset rebuilds only that inner copy.
     */
    var bottomInfo: List<String> = listOf("")

    var workingMode = true

    /**
     * Starts at ONE and is set back to ONE by resetApiProviderData.
     */
    var apiAllowDeleteRecordsLevel: ApiAllowDeleteRecordsLevel = ApiAllowDeleteRecordsLevel.ONE

    /**
     * The text "nodata" is the sentinel that checkEnrollData reads as not enrolled, and the reset
     * restores it.
     */
    var code: String = "nodata"

    /**
     * Has the same default as technicianCode inside configuration, but the two are separate fields
     * and the reset rebuilds only the inner one.
     */
    var technicianCode: String = "TECHNICIAN_CODE_PLACEHOLDER"

    /**
     * Two of its three arguments are "nodata", so together with code this default keeps
     * checkEnrollData false until real enrollment data is written.
     */
    var register: APIResponseGetRegister = APIResponseGetRegister("manager", "nodata", "nodata")

    /**
     * This field and ipAddress both default to the string "null", not Kotlin null, so checks must
     * compare against that text.
     */
    var networkTransport: String = "null"

    var ipAddress: String = "null"

    var isRooted = false

    var filter: WebFilterModel = WebFilterModel(
        loadFilterStatus = "",
        loadFilterUrl = "",
        category = "",
        result = "",
        policy = ""
    )

    /**
     * webFilterPolicy starts at -1 in both this field and the webFilter copy inside configuration;
     * resetApiProviderData only rebuilds the copy inside configuration.
     */
    var webFilterParameters: WebFilterParameters = WebFilterParameters(
        webFilterPolicy = -1,
        lastChange = 0L
    )

    var securityState: SecurityState = SecurityState()

    var filePath: String = ""

    /**
     * Separate from configuration.maxTabs, which also starts at 10; the reset sets both back to
     * 10.
     */
    var maxTabs = 10

    /**
     * resetApiProviderData builds its own copy of this default. That copy leaves out
     * screenshotsConfig, isRecordsHabilitated, deleteDeviceBookmarks, deleteDeviceDownloads and a
     * few other flags, so after a reset those come from the constructor defaults and not from the
     * values here.
     */
    var configuration: APIResponseConfigIMTGo = APIResponseConfigIMTGo(
        status = "",
        mode = "",
        rtmpServer = "",
        homepage = "",
        browser = false,
        forceTabs = 0,
        urls = listOf(),
        interval = 1,
        screenInterval = 15,
        appBlockListState = false,
        appBlockListItems = listOf(),
        appWhiteListState = false,
        appWhiteListItems = listOf(),
        disableMultiuser = false,
        adminRemovable = false,
        disableKillProcess = false,
        actionReceived = "",
        externalMessage = "",
        showLockScreen = false,
        maxTabs = 10,
        css = Css(
            inyect = false,
            number = 0,
            text = ""
        ),
        js = Js(
            inyect = false,
            number = 0,
            text = ""
        ),
        bookmarks = arrayListOf(),
        hardResetDisable = false,
        wifi = Wifi(
            forceWifiEnabled = false,
            profiles = arrayListOf()
        ),
        closeTabsAction = "none",
        kioskMode = false,
        technicianCode = "TECHNICIAN_CODE_PLACEHOLDER",
        bottomInfo = listOf(""),
        jsVars = null,
        isFreeClockMode = true,
        isAutomaticTime = true,
        deleteDeviceMessages = false,
        deleteDeviceHistory = false,
        isRecordsHabilitated = true,
        deleteDeviceBookmarks = false,
        deleteDeviceDownloads = false,
        webFilter = WebFilterParameters(
            webFilterPolicy = -1,
            lastChange = 0L
        ),
        screenshotsConfig = ScreenshotsConfig(90, OriginalSize(), ScreenshotDatedSize(), ThumbnailSize())
    )

    var geolocation: Geolocation = Geolocation(0.0, 0.0, 0.0, 0.0f, 0L, 0.0)

    var deviceUse: AccessibilityWindow = AccessibilityWindow("", "")
    var appSettingsModel: AppSettingsModel = AppSettingsModel(0, "")


    /**
     * Assigns new objects instead of editing the old ones, so anything still holding a reference
     * to the previous filter, register or configuration keeps seeing the old values.
     * systemTimeEpoch, workingMode, browserMode, technicianCode, networkTransport, ipAddress,
     * webFilterParameters, geolocation, deviceUse and appSettingsModel are not touched.
     */
    fun resetApiProviderData() {
        /*
        Restores the enrollment data, filter and configuration to their defaults
         */

        securityState = SecurityState(true, false)
        apiAllowDeleteRecordsLevel = ApiAllowDeleteRecordsLevel.ONE
        code = "nodata"
        register = APIResponseGetRegister("manager", "nodata", "nodata")
        filter = WebFilterModel(
            loadFilterStatus = "",
            loadFilterUrl = "",
            category = "",
            result = "",
            policy = ""
        )
        filePath = ""
        maxTabs = 10
        // Runs after the SecurityState(true, false) assignment above, so the field ends up holding
        // the constructor defaults.
        securityState = SecurityState()

        configuration = APIResponseConfigIMTGo(
            status = "",
            mode = "",
            rtmpServer = "",
            homepage = "",
            browser = false,
            forceTabs = 0,
            urls = listOf(),
            interval = 1,
            screenInterval = 15,
            appBlockListState = false,
            appBlockListItems = listOf(),
            appWhiteListState = false,
            appWhiteListItems = listOf(),
            disableMultiuser = false,
            adminRemovable = false,
            disableKillProcess = false,
            actionReceived = "",
            externalMessage = "",
            showLockScreen = false,
            maxTabs = 10,
            css = Css(
                inyect = false,
                number = 0,
                text = ""
            ),
            js = Js(
                inyect = false,
                number = 0,
                text = ""
            ),
            bookmarks = arrayListOf(),
            hardResetDisable = false,
            wifi = Wifi(
                forceWifiEnabled = false,
                profiles = arrayListOf()
            ),
            closeTabsAction = "none",
            kioskMode = false,
            technicianCode = "TECHNICIAN_CODE_PLACEHOLDER",
            bottomInfo = listOf(""),
            jsVars = null,
            isFreeClockMode = true,
            isAutomaticTime  = true,
            webFilter = WebFilterParameters(
                webFilterPolicy = -1,
                lastChange = 0L
            )
        )

    }

    /**
     * Returns true only when code and the register's server, email and password all differ from
     * "nodata". For example, code "A1" with server still "nodata" gives false. Right after
     * resetApiProviderData it is always false, because code is "nodata" again and the && stops at
     * the first check.
     */
    fun checkEnrollData(): Boolean {
        return code != "nodata" && register.server != "nodata" && register.email != "nodata" && register.password != "nodata"
    }


}
