/*
 * Width and height for dated screenshots, read by Gson, with defaults of 1000 by 560.
 */
package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.SerializedName

data class ScreenshotDatedSize(
    @SerializedName("width")
    var width: Int? = 1000,
    @SerializedName("height")
    var height: Int? = 560
) {

}
