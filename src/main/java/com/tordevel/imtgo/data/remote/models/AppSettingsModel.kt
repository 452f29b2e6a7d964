package com.tordevel.imtgo.data.remote.models

/**
 * Mirrors the min_version and apk_url fields of the app settings document.
 */
data class AppSettingsModel(
    var minVersion: Int,
    var apkUrl: String
)
