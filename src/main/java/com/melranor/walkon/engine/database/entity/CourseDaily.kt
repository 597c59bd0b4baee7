/*
 * Room table with one row of course progress per day, keyed by the date string.
 */
package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The defaults let Room build rows without arguments.
 */
@Entity
data class CourseDaily (
    @PrimaryKey @ColumnInfo var date : String = "",
    @ColumnInfo var isComplete : Boolean = false,
    @ColumnInfo var progress : Int = 0,
    @ColumnInfo var completeTime : Long = 0L
)
