package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * createdDate defaults to when the object is constructed, not when it is inserted.
 */
@Entity
data class State(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    @ColumnInfo
    val type: Int = 0,
    @ColumnInfo
    val createdDate: Date = Date(),
    @ColumnInfo
    val state: String = ""
)
