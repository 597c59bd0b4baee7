/*
 * Defines a Room table of log rows, each holding a type code, a text payload, a timestamp and a
 * source label.
 */
package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room generate the key on insert.
 */
@Entity
data class UserLog(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    @ColumnInfo
    var type: Int = 0,

    @ColumnInfo
    var data: String = "",

    @ColumnInfo
    var timestamp: Long = 0L,

    @ColumnInfo
    var sentFrom: String = ""
)
