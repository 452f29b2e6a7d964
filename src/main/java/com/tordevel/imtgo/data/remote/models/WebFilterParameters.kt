package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Also stored as JSON in the filter preferences, under the same keys.
 */
data class WebFilterParameters(
    @SerializedName("web_filter_policy")
    var webFilterPolicy: Int? = null,
    @SerializedName("last_change")
    var lastChange: Long? = null,
    @SerializedName("urls_white_list")
    var urlsWhiteList: List<String>? = null,
    @SerializedName("urls_black_list")
    var urlsBlackList: List<String>? = null
)
