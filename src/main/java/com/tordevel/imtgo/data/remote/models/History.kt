package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.SerializedName

/**
 * delete 1 and 2 raise the records deletion level; anything else keeps the lowest.
 */
data class History(
    @SerializedName("delete")
    var delete: Int? = null
)
