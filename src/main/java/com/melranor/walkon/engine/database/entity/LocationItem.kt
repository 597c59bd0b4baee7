/*
 * Room entity shaped like LocationGroup, with an added parentId string and two Long fields,
 * intervalTime and checkTime, stored per row.
 */
package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * parentId is a plain string column with no foreign key declared, so Room does not check it
 * against any other table.
 */
@Entity
data class LocationItem(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    @ColumnInfo
    var regionId: String = "",

    @ColumnInfo
    var parentId: String = "",

    @ColumnInfo
    var la: Double = 0.0,

    @ColumnInfo
    var lo: Double = 0.0,

    @ColumnInfo
    var radius: Int = 0,

    @ColumnInfo
    var intervalTime: Long = 0,

    @ColumnInfo
    var checkTime: Long = 0,

    @ColumnInfo
    var type: String = ""
)
