package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * Same shape as Css, for the script injected into pages.
 */
data class Js(
    @SerializedName("inyect")
    var inyect: Boolean? = null,
    @SerializedName("number")
    var number: Int? = null,
    @SerializedName("text")
    var text: String? = null
)
