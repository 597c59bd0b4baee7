/*
 * Reads and writes Challenge rows in Room, which are addressed both by the numeric id and by the
 * string challengeId. Lookups by challengeId return lists, so duplicate matches come back as extra
 * items rather than errors. getAll is observed through LiveData, so its observers see rows changed
 * by the other methods.
 */
package com.melranor.walkon.engine.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.melranor.walkon.engine.database.entity.Challenge

@Dao
interface ChallengeDao {

    /**
     * REPLACE removes any row with the same key before inserting, and the returned Long is the new
     * row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertChallenge(challenge: Challenge): Long

    @Query("SELECT * FROM Challenge")
    fun getAll() : LiveData<List<Challenge>>

    @Query("SELECT * FROM Challenge WHERE challengeId= :challengeId")
    fun findChallengeItem(challengeId: String) : List<Challenge>

    @Query("SELECT id FROM Challenge WHERE challengeId= :challengeId")
    fun findChallengeId(challengeId: String) : List<Int>

    @Query("DELETE FROM Challenge WHERE challengeId= :challengeId")
    fun deleteChallengeItem(challengeId: String)

    @Update
    fun updateChallengeList(challenges: List<Challenge>)

    @Query("DELETE FROM Challenge where id in (:idList)")
    fun deleteChallenges(idList: List<Int>)

    /**
     * Only usedPoints changes, and an unmatched challengeId updates no rows without raising an
     * error.
     */
    @Query("UPDATE Challenge SET usedPoints = :usedPoint WHERE challengeId = :challengeId")
    fun syncUsedPoints(challengeId: String, usedPoint: Int)

    @Query("UPDATE Challenge SET usedPoints = :usedPoints, progress = :progress WHERE challengeId = :challengeId")
    fun syncUsedPointsAndProgress(challengeId: String, usedPoints: Int, progress: Int)
}
