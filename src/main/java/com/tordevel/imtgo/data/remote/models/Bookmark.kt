package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.SerializedName

data class Bookmark(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("url")
    var url: String? = null
)
