/*
 * Stores location items in Room, read by their parentId, with a whole-table wipe and a bulk insert
 * that replaces rows on conflict.
 */
package com.melranor.walkon.engine.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.melranor.walkon.engine.database.entity.LocationItem

@Dao
interface LocationItemDao {
    @Query("SELECT * FROM LocationItem WHERE parentId= :parentId")
    fun findLocationItem(parentId: String) : List<LocationItem>

    /**
     * The comparison is strict, so an item whose checkTime equals time is excluded.
     */
    @Query("SELECT * FROM LocationItem WHERE checkTime > :time")
    fun getCheckedLocation(time: Long): List<LocationItem>

    /**
     * The row is found by primary key, and if none matches nothing is written.
     */
    @Update
    fun updateLocation(locationItem: LocationItem)

    @Query("DELETE FROM LocationItem")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLocationItem(locationItemList: List<LocationItem>)
}
