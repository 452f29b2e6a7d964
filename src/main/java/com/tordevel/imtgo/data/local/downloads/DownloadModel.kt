/*
 * Describes a downloads row: file name, size, and a date that is 0 when not given.
 */
package com.tordevel.imtgo.data.local.downloads

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "downloads")
data class DownloadModel (
        @ColumnInfo(defaultValue = "0") val downloadDate: Long = 0,
        @ColumnInfo val downloadName: String,
        @ColumnInfo val downloadSize: Long,
)
