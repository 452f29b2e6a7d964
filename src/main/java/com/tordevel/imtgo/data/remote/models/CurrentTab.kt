package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * One open tab as sent to the server with each configuration request.
 */
data class CurrentTab(
    @SerializedName("id")
    val id: Int,
    @SerializedName("url")
    val url: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("is_active")
    var isActive: Boolean
)
