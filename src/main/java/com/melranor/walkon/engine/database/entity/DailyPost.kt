/*
 * Room table of daily step counts and averages, with one row per Date key.
 */
package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * No field has a default, so every value must be given when a row is built.
 */
@Entity
data class DailyPost (
    @PrimaryKey var date : Date,
    @ColumnInfo var stepAverage : Double,
    @ColumnInfo var steps : Int
)
