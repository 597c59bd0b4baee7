/*
 * Room table that ties a character to a challenge and a field at a latitude and longitude, with
 * points and completion state.
 */
package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With id left at 0, Room assigns a new key on insert, so rows can repeat the same challenge,
 * character and field.
 */
@Entity
data class FieldCharacter (
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    @ColumnInfo var challengeId: String = "",
    @ColumnInfo var characterId: String = "",
    @ColumnInfo var fieldId: String = "",
    @ColumnInfo var point: Int = 0,
    @ColumnInfo var latitude: Double = 0.0,
    @ColumnInfo var longitude: Double = 0.0,
    @ColumnInfo var isComplete: Boolean = false,
    @ColumnInfo var completeTime: Long = 0

)
