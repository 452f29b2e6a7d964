package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * "nodata" in a field means the server has no value for it, and an absent key reads the same.
 */
data class APIResponseGetRegister(
    @SerializedName("server")
    var server: String = "nodata",
    @SerializedName("email")
    var email: String = "nodata",
    @SerializedName("password")
    var password: String = "nodata"
)
