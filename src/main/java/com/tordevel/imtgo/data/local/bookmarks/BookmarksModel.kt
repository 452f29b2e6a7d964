/*
 * One bookmark row, keyed by url so each address is stored once; group and source default to "0"
 * and 0 in Kotlin and in SQL.
 */
package com.tordevel.imtgo.data.local.bookmarks

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user_table")
data class BookmarksModel(
    @PrimaryKey val url: String,
    var apiOrigin: Boolean = false,
    var isFav: Boolean,
    val name: String,
    @ColumnInfo(defaultValue = "0") val group: String = "0",
    @ColumnInfo(defaultValue = "0") val source: Int = 0,
)
