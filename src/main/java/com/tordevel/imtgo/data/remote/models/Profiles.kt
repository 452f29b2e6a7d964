/*
 * Holds one network profile parsed by Gson: an SSID, a password, a security type and a list of DNS
 * server strings, all nullable.
 */
package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.SerializedName

data class Profiles(
    @SerializedName("ssid")
    var ssid: String?,
    @SerializedName("password")
    var password: String?,
    @SerializedName("security")
    var security: String?,
    @SerializedName("dns")
    var dns: List<String>?
) {


}
