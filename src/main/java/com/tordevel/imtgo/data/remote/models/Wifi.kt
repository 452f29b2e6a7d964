package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * A data class, so two configurations with the same values compare equal.
 */
data class Wifi(
    @SerializedName("force_wifi_enabled")
    var forceWifiEnabled: Boolean? = null,
    @SerializedName("profiles")
    var profiles: List<Profiles>? = null
)
