/*
 * Maps a web filter result from JSON into nullable status, URL, category, result and policy
 * strings.
 */
package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WebFilterModel(
    @Expose
    @SerializedName("status")
    var loadFilterStatus: String?,
    @Expose
    @SerializedName("URL")
    var loadFilterUrl: String?,
    @Expose
    @SerializedName("Category")
    var category: String?,
    @Expose
    @SerializedName("Result")
    var result: String?,
    @Expose
    @SerializedName("Policy")
    var policy: String?) {



}
