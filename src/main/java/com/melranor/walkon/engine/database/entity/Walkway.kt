/*
 * Defines a Room table of walkway records, each with a campaign id, a title, a time window, a
 * circular center area and progress state.
 */
package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The fields are var, so a loaded row can be changed in place and written back with an update.
 */
@Entity
data class Walkway(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,

    @ColumnInfo
    var campaignId: String = "",

    @ColumnInfo
    var title: String = "",

    @ColumnInfo
    var startTime: Long = 0,

    @ColumnInfo
    var endTime: Long = 0,

    @ColumnInfo
    var centerLatitude: Double = 0.0,

    @ColumnInfo
    var centerLongitude: Double = 0.0,

    @ColumnInfo
    var centerRadius: Int = 0,

    @ColumnInfo
    var completePercent: Long = 0,

    @ColumnInfo
    var state: Int = 0
)
