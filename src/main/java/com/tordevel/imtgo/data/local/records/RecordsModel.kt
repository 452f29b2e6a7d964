/*
 * Room table row for a visited URL, its epoch-millisecond time, an allowed flag and a generated
 * id.
 */
package com.tordevel.imtgo.data.local.records

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "RecordsModel")
data class RecordsModel(
    @PrimaryKey(autoGenerate = true) val id: Int? = null,
    var url: String,
    var date: Long = Date().time,
    var allowed: Boolean,
)
