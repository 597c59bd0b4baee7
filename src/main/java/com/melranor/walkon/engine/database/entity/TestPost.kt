/*
 * Defines a Room table in which each row holds one flat sample of location, speed, activity, step
 * and area fields. Every column has a default, so a row can be built from only the values known at
 * the time.
 */
package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * Room can store Date only through a TypeConverter registered on the database. createdDate
 * defaults to the moment the object is built, and leaving id at 0 lets Room assign the next key on
 * insert.
 */
@Entity
data class TestPost(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,

    @ColumnInfo
    val type: Int = 0,

    @ColumnInfo
    val createdDate: Date = Date(),

    @ColumnInfo
    val mode: String = "",

    @ColumnInfo
    val stepSencer: String = "",

    @ColumnInfo
    val latitude: Double = 0.0,

    @ColumnInfo
    val longitude: Double = 0.0,

    @ColumnInfo
    val altitude: Double = 0.0,

    @ColumnInfo
    val speed: Float = 0.0f,

    @ColumnInfo
    val speedAccuracyMetersPerSecond: String = "",

    @ColumnInfo
    val accuracy: Float = 0.0f,

    @ColumnInfo
    val in_vehicle: Int = 0,

    @ColumnInfo
    val on_bicycle: Int = 0,

    @ColumnInfo
    val on_foot: Int = 0,

    @ColumnInfo
    val running: Int = 0,

    @ColumnInfo
    val still: Int = 0,

    @ColumnInfo
    val tilting: Int = 0,

    @ColumnInfo
    val unknown: Int = 0,

    @ColumnInfo
    val walking: Int = 0,

    @ColumnInfo
    val steps: Int = 0,

    @ColumnInfo
    val averageStep: Double = 0.0,

    @ColumnInfo
    val geohash: String = "",

    @ColumnInfo
    val geohashType: String = "",

    @ColumnInfo
    val geohashName: String = "",

    @ColumnInfo
    val sidoName: String = "",

    @ColumnInfo
    val missing: String = "",

    @ColumnInfo
    val pedometerSteps: Int = 0
)
