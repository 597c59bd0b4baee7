/*
 * Stores location groups in Room: reads all rows with the highest id first, empties the table, or
 * bulk inserts a list in which rows with an existing key are replaced.
 */
package com.melranor.walkon.engine.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.melranor.walkon.engine.database.entity.LocationGroup

@Dao
interface LocationGroupDao {
    @Query("SELECT * FROM LocationGroup ORDER BY id desc")
    fun getAll() : List<LocationGroup>

    @Query("DELETE FROM LocationGroup")
    fun deleteAll()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLocationGroup(locationGroupList: List<LocationGroup>)
}
