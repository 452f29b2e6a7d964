package com.tordevel.imtgo.data.remote.models

import android.net.Uri

/**
 * id is the DownloadManager id, type the MIME type, size in bytes and epoch in milliseconds.
 */
data class DownloadFileInfo(
    val id: Long,
    val uri: Uri,
    val type: String?,
    val filename: String,
    val size: Long,
    val epoch: Long
)
