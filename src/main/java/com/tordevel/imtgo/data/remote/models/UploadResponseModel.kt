/*
 * Carries the string that Gson reads from the control key of an upload response.
 */
package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UploadResponseModel(
    @Expose
    @SerializedName("control")
    val uploadControl : String
) {

}
