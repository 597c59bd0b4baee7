/*
 * Stores Walkway rows in Room, which are keyed by id and also grouped by campaignId. A join pairs
 * a walkway point with its walkway to produce WalkwayInfo results.
 */
package com.melranor.walkon.engine.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.melranor.walkon.engine.database.entity.Walkway
import com.melranor.walkon.engine.database.entity.WalkwayInfo

@Dao
interface WalkwayDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertWalkway(walkway: Walkway): Long

    @Query("SELECT * FROM Walkway ORDER BY id desc")
    fun getAll() : List<Walkway>

    /**
     * This is an inner join, so points whose walkwayId has no Walkway row are dropped, and one
     * pointId can yield several results.
     */
    @Query("SELECT WalkwayPoint.*, Walkway.* FROM WalkwayPoint INNER JOIN Walkway ON WalkwayPoint.walkwayId = Walkway.id WHERE pointId= :pointId")
    fun getWalkwayInfo(pointId: String) : List<WalkwayInfo>

    @Query("SELECT * FROM Walkway WHERE campaignId= :campaignId")
    fun findCampaign(campaignId: String) : List<Walkway>

    /**
     * Runs the same query as findCampaign but returns one Walkway, which is the first row when
     * several rows share the campaignId.
     */
    @Query("SELECT * FROM Walkway WHERE campaignId= :campaignId")
    fun getCampaign(campaignId: String) : Walkway

    @Query("DELETE FROM Walkway WHERE id= :id")
    fun deleteItem(id: Int)

    @Query("DELETE FROM Walkway WHERE campaignId= :campaignId")
    fun deleteCampaign(campaignId: String)

    @Query("UPDATE Walkway set state=:state WHERE id= :id")
    fun updateState(state: Int, id: Int)

    @Update
    fun updateWalkway(walkway: Walkway)
}
