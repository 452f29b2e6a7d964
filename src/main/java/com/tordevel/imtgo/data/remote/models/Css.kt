package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * The stylesheet is injected only when inyect is true. number versions the stored file and text
 * is the address it is downloaded from.
 */
data class Css(
    @SerializedName("inyect")
    var inyect: Boolean? = null,
    @SerializedName("number")
    var number: Int? = null,
    @SerializedName("text")
    var text: String? = null
)
