/*
 * Reads every State row, with the highest id first.
 */
package com.melranor.walkon.engine.database.dao

import androidx.room.Dao
import androidx.room.Query

import com.melranor.walkon.engine.database.entity.State

@Dao
interface StateDao {
    @Query("SELECT * FROM State ORDER BY id desc")
    fun getAll() : List<State>
}
