/*
 * Stores the points of a walkway, linked by walkwayId and ordered by pointSeq, along with each
 * point's completion flag and completion time.
 */
package com.melranor.walkon.engine.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.melranor.walkon.engine.database.entity.WalkwayPoint

@Dao
interface WalkwayPointDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWalkwayPoint(walkwayPoint: WalkwayPoint): Long

    @Query("SELECT * FROM WalkwayPoint WHERE walkwayId= :id ORDER BY pointSeq ASC")
    fun findWalkwayPoint(id: Int) : List<WalkwayPoint>

    @Query("SELECT * FROM WalkwayPoint WHERE walkwayId= :id AND isCompletedPoint = 1")
    fun findWalkwayCompletedPoint(id: Int) : List<WalkwayPoint>

    /**
     * Returns null when no point matches both the walkway and the pointId.
     */
    @Query("SELECT * FROM WalkwayPoint WHERE walkwayId= :id AND pointId= :pointId")
    fun getWalkwayPoint(id: Int, pointId: String) : WalkwayPoint?

    @Query("DELETE FROM WalkwayPoint WHERE walkwayId= :id")
    fun deleteItem(id: Int)

    /**
     * Sets the flag on every point of one walkway without touching completeTime, and returns the
     * number of rows changed.
     */
    @Query("UPDATE WalkwayPoint set isCompletedPoint=:isHit WHERE walkwayId= :id")
    fun clearCompletedPoint(isHit: Boolean, id: Int) : Int

    /**
     * Matches only by pointId, across all walkways, so a pointId shared by several walkways
     * updates each of them.
     */
    @Query("UPDATE WalkwayPoint set isCompletedPoint=:isHit, completeTime=:timestamp WHERE pointId= :pointId")
    fun updateCompletedPoint(isHit: Boolean, pointId: String, timestamp: Long) : Int
}
