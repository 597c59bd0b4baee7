/*
 * Room entity for one point of a walkway, holding its coordinates, order, radius and completion
 * state.
 */
package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id defaults to 0, so Room assigns a new key when the point is inserted.
 */
@Entity
data class WalkwayPoint (
        @PrimaryKey(autoGenerate = true) var id : Int = 0,
        @ColumnInfo var walkwayId: Long = 0,
        @ColumnInfo var latitude  : Double = 0.0,
        @ColumnInfo var longitude : Double = 0.0,
        @ColumnInfo var pointSeq  : Int = 0,
        @ColumnInfo var pointId: String = "",
        @ColumnInfo var pointRadius: Int = 0,
        @ColumnInfo var isCompletedPoint: Boolean = false,
        @ColumnInfo var completeTime: Long = 0L
)
