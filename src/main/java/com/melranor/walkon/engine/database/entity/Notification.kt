package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Both Date defaults take the moment of construction, and Room needs a registered TypeConverter to
 * store Date columns.
 */
@Entity
data class Notification(
    @PrimaryKey(autoGenerate = true)
    val idx: Long = 0,
    @ColumnInfo
    var id: String = "",
    @ColumnInfo
    var type: Int = 0,
    @ColumnInfo
    var title: String = "",
    @ColumnInfo
    var content: String = "",
    @ColumnInfo
    var contentTitle: String = "",
    @ColumnInfo
    var weekNum: Int = 0,
    @ColumnInfo
    val statusCode: Int = 0,
    @ColumnInfo
    var startTime: Date = Date(),
    @ColumnInfo
    var endTime: Date = Date()
)
