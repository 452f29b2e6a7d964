/*
 * One stored message; leaving id null lets SQLite assign the next id on insert, while date and
 * text stay mutable.
 */
package com.tordevel.imtgo.data.local.messages

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "messages")
data class MessagesModel(
        @PrimaryKey(autoGenerate = true) val id: Int? = null,
        @ColumnInfo var messageDate: Long,
        @ColumnInfo var message: String,
)
