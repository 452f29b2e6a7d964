/*
 * Holds one configuration reply from a remote service, with Gson mapping its JSON keys onto Kotlin
 * properties through @SerializedName. Each property is a var, so callers can change the parsed
 * values in place. Nested settings come as their own types, such as Js, Css, Wifi, History,
 * JsVars, WebFilterParameters and ScreenshotsConfig. Only the properties up to hardResetDisable
 * carry @Expose, which matters only to a Gson instance built to exclude fields without it.
 */
package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class APIResponseConfigIMTGo(
    @Expose @SerializedName(value = "status") var status: String?,
    @Expose @SerializedName(value = "mode") var mode: String?,
    @Expose @SerializedName(value = "rtmpserver") var rtmpServer: String?,
    @Expose @SerializedName(value = "homepage") var homepage: String?,
    @Expose @SerializedName(value = "browser") var browser: Boolean = false,
    @Expose @SerializedName(value = "forcetabs") var forceTabs: Int? = 0,
    @Expose @SerializedName(value = "urls") var urls: List<String>?,
    @Expose @SerializedName(value = "interval") var interval: Int?,
    @Expose @SerializedName(value = "screeninterval") var screenInterval: Int?,
    @Expose @SerializedName(value = "app-blocklist") var appBlockListState: Boolean?,
    @Expose @SerializedName(value = "app-blocklist-items") var appBlockListItems: List<String>?,
    @Expose @SerializedName(value = "app-allowlist") var appWhiteListState: Boolean?,
    @Expose @SerializedName(value = "app-allowlist-items") var appWhiteListItems: List<String>?,
    @Expose @SerializedName(value = "multiuser-disable") var disableMultiuser: Boolean?,
    @Expose @SerializedName(value = "adminremovable") var adminRemovable: Boolean?,
    @Expose @SerializedName(value = "lazaruskilldisable") var disableKillProcess: Boolean?,
    @Expose @SerializedName(value = "action") var actionReceived: String?,
    @Expose @SerializedName(value = "message") var externalMessage: String?,
    @Expose @SerializedName(value = "lock_screen") var showLockScreen: Boolean?,
    @Expose @SerializedName(value = "maxtabs") var maxTabs: Int?,
    @Expose @SerializedName(value = "js") var js: Js?,
    @Expose @SerializedName(value = "css") var css: Css?,
    @Expose @SerializedName(value = "bookmarks") var bookmarks: List<Bookmark>?,
    @Expose @SerializedName(value = "hardresetdisable") var hardResetDisable: Boolean,
    @SerializedName(value = "wifi") var wifi: Wifi?,
    @SerializedName(value = "history") var history: History? = History(),
    @SerializedName(value = "redirect_youtube") var redirectYoutube: Boolean? = false,
    @SerializedName(value = "closetabs") var closeTabsAction: String? = "none",
    @SerializedName(value = "closetabs_list") var closeTabsList: List<Int>? = emptyList(),
    @SerializedName(value = "inoperative_mode") var inoperativeMode: Boolean? = false,
    @SerializedName(value = "kiosk_mode") var kioskMode: Boolean? = false,
    @SerializedName(value = "technician_code") var technicianCode: String? = null,
    @SerializedName(value = "bottom_info") var bottomInfo: List<String>? = listOf(""),
    @SerializedName(value = "js_vars") var jsVars: JsVars? = JsVars(),
    @SerializedName(value = "knox_is_free_clock_mode") var isFreeClockMode: Boolean? = true,
    @SerializedName(value = "knox_is_automatic_time") var isAutomaticTime: Boolean? = true,
    @SerializedName(value = "unenroll") var desEnrollOrder: Boolean? = false,
    @SerializedName(value = "delete_device_messages") var deleteDeviceMessages: Boolean? = false,
    @SerializedName(value = "delete_device_history") var deleteDeviceHistory: Boolean? = false,
    @SerializedName(value = "show_history") var isRecordsHabilitated: Boolean? = true,
    @SerializedName(value = "delete_device_bookmarks") var deleteDeviceBookmarks: Boolean? = false,
    @SerializedName(value = "delete_device_downloads") var deleteDeviceDownloads: Boolean? = false,
    @SerializedName(value = "webfilter") var webFilter: WebFilterParameters? = WebFilterParameters(
        -1,
        0
    ),
    @SerializedName(value = "screenshots_config") var screenshotsConfig: ScreenshotsConfig? = ScreenshotsConfig()
)
