/*
 * Reads every row of the place table, in no particular order.
 */
package com.melranor.walkon.engine.database.dao

import androidx.room.Dao
import androidx.room.Query

import com.melranor.walkon.engine.database.entity.Place

@Dao
interface PlaceDao {
    @Query("SELECT * FROM place")
    fun getList(): List<Place>
}
