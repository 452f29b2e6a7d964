/*
 * Holds only a thumbnail height, mapped by Gson, with a default of 115.
 */
package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.SerializedName

data class ThumbnailSize(
    @SerializedName("height")
    var height: Int? = 115
) {

}
