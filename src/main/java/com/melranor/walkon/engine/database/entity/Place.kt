/*
 * Room entity holding a geohash, a creation Date, a name, an integer type and a coordinates
 * string, with an index on geohash for queries on that column.
 */
package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * The geohash index is not unique, so several rows may share one geohash, and every field is val,
 * so a change means copying the row.
 */
@Entity(indices = [Index(value = ["geohash"])])
data class Place(
        @PrimaryKey(autoGenerate = true)
        val id: Int = 0,
        @ColumnInfo
        val geohash: String = "",
        @ColumnInfo
        val createdDate: Date = Date(),
        @ColumnInfo
        val name: String = "",
        @ColumnInfo
        val type: Int = 0,
        @ColumnInfo
        val coordinates: String = ""
)
