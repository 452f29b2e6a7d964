/*
 * Bundles device policy flags, an optional Wifi value and optional app block and allow lists into
 * one data-class value with generated equality and copy.
 */
package com.tordevel.imtgo.domain.dataModels

import com.tordevel.imtgo.data.remote.models.Wifi

/**
 * The first five flags are required, while the later properties are nullable and need null checks;
 * only the var properties can be reassigned after construction.
 */
data class SamsungActionsResponseModel(
    var allowChangeWifiState: Boolean,
    var disableMultiuser: Boolean,
    var disableKillProcess: Boolean,
    var adminRemovable: Boolean,
    var hardResetDisable: Boolean,
    var wifi: Wifi?,
    val appBlockListState: Boolean?,
    var appBlockListItems: List<String>?,
    val appWhiteListState: Boolean?,
    var appWhiteListItems: List<String>?,
    val inoperativeMode: Boolean?,
    val isFreeClockMode: Boolean?,
    val isAutomaticTime: Boolean?
)
