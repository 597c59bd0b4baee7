/*
 * Room entity storing a region id, la, lo, an integer radius and a type string per row.
 */
package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign the key on insert.
 */
@Entity
data class LocationGroup(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    @ColumnInfo
    var regionId: String = "",

    @ColumnInfo
    var la: Double = 0.0,

    @ColumnInfo
    var lo: Double = 0.0,

    @ColumnInfo
    var radius: Int = 0,

    @ColumnInfo
    var type: String = ""
)
