/*
 * Tracks characters placed on fields for each challenge. Each placement is identified by
 * challengeId, fieldId, characterId and its exact latitude and longitude. Adding a placement
 * inserts a row, collecting one marks it complete with a time, and reset clears completion on all
 * rows without deleting them.
 */
package com.melranor.walkon.engine.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.melranor.walkon.engine.database.entity.FieldCharacter

@Dao
interface FieldCharacterDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addFieldCharacter(fieldCharacter: FieldCharacter): Long

    /**
     * Coordinates are matched by exact Double equality, so callers must pass the stored values;
     * the result is the number of rows deleted.
     */
    @Query("DELETE FROM FieldCharacter WHERE challengeId = :challengeId AND fieldId = :fieldId AND characterId = :characterId AND latitude = :latitude AND longitude = :longitude")
    fun deleteFieldCharacter(challengeId: String, fieldId: String, characterId: String, latitude: Double, longitude: Double): Int

    @Query("DELETE FROM FieldCharacter WHERE challengeId = :challengeId")
    fun deleteCharacters(challengeId: String)

    /**
     * isComplete = 0 keeps only uncollected characters, while getCharacters returns both states.
     */
    @Query("SELECT * FROM FieldCharacter WHERE challengeId = :challengeId AND fieldId = :fieldId AND characterId = :characterId AND isComplete = 0")
    fun getAvailableCharacters(challengeId: String, fieldId: String, characterId: String): List<FieldCharacter>

    @Query("SELECT * FROM FieldCharacter WHERE challengeId = :challengeId AND fieldId = :fieldId AND characterId = :characterId")
    fun getCharacters(challengeId: String, fieldId: String, characterId: String): List<FieldCharacter>

    @Query("UPDATE FieldCharacter SET isComplete = 1, completeTime = :completeTime WHERE challengeId = :challengeId AND fieldId = :fieldId AND characterId = :characterId AND latitude = :latitude AND longitude = :longitude")
    fun setCharacterComplete(challengeId: String, fieldId: String, characterId: String, completeTime: Long, latitude: Double, longitude: Double)

    /**
     * With no WHERE clause, this clears completion on every row of every challenge.
     */
    @Query("UPDATE FieldCharacter SET isComplete = 0, completeTime = 0")
    fun resetCharacterComplete()
}
