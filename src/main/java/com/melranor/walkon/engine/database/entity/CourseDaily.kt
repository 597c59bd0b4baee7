package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Every column has a default, so an instance can be built with no arguments.
 */
@Entity
data class CourseDaily (
    @ColumnInfo var date : String = "",
    @ColumnInfo var isComplete : Boolean = false,
    @ColumnInfo var progress : Int = 0,
    @ColumnInfo var completeTime : Long = 0L
)
