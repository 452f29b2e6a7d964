/*
 * Gson maps the width and height keys here, with defaults of 1366 by 768.
 */
package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.SerializedName

data class OriginalSize(
    @SerializedName("width")
    var width: Int? = 1366,
    @SerializedName("height")
    var height: Int? = 768
) {

}
