/*
 * Stores challenge extras in Room, keyed by extraId. The same first matching row can be read
 * either as observable LiveData or as a direct blocking read. Audio entries can be listed, and
 * rows can be written.
 */
package com.melranor.walkon.engine.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.melranor.walkon.engine.database.entity.ChallengeExtra

import java.util.Date

@Dao
interface ChallengeExtraDao {
    @Query("SELECT * FROM ChallengeExtra WHERE extraId= :id limit 1")
    fun findChallengeExtra(id: String) : LiveData<ChallengeExtra>

    @Query("SELECT * FROM ChallengeExtra WHERE extraId= :id limit 1")
    fun getChallengeExtraData(id: String) : ChallengeExtra

    @Query("SELECT * FROM ChallengeExtra WHERE category='audio'")
    fun findAudioChallengeExtra() : List<ChallengeExtra>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChallengeExtra(challenge : ChallengeExtra) : Long

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateChallengeExtra(challenge : ChallengeExtra)

    /**
     * Each refresh also forces type to 1, together with the new update time and state.
     */
    @Query("UPDATE ChallengeExtra SET updateTime=:time, state=:state, type=1 WHERE extraId=:extraId")
    fun refresh(extraId: String, time: Date, state: Int)
}
