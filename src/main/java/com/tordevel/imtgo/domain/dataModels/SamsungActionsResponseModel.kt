package com.tordevel.imtgo.domain.dataModels

import com.tordevel.imtgo.data.remote.models.Wifi

/**
 * Only the first five flags are non-nullable; wifi and every later property may be null.
 */
data class SamsungActionsResponseModel(
    var allowChangeWifiState: Boolean,
    var disableMultiuser: Boolean,
    var disableKillProcess: Boolean,
    var adminRemovable: Boolean,
    var hardResetDisable: Boolean,
    var wifi: Wifi?,
    var appBlockListState: Boolean?,
    var appBlockListItems: List<String>?,
    var appWhiteListState: Boolean?,
    var appWhiteListItems: List<String>?,
    var inoperativeMode: Boolean?,
    var isFreeClockMode: Boolean?,
    var isAutomaticTime: Boolean?
)
