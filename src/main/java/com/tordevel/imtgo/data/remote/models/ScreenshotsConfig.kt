/*
 * Groups screenshot settings parsed by Gson: a quality number and the sizes for original, dated
 * and thumbnail images.
 */
package com.tordevel.imtgo.data.remote.models

import com.google.gson.annotations.SerializedName

data class ScreenshotsConfig(
    @SerializedName("quality")
    var quality: Int? = 90,
    @SerializedName("original")
    var originalSize: OriginalSize? = OriginalSize(),
    @SerializedName("screenshot_dated")
    var screenshotDatedSize: ScreenshotDatedSize? = ScreenshotDatedSize(),
    @SerializedName("thumbnail")
    var thumbnailSize: ThumbnailSize? = ThumbnailSize()
) {

}
