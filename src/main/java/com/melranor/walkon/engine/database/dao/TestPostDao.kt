/*
 * Manages TestPost rows: lists them all with the highest id first, or deletes every row.
 */
package com.melranor.walkon.engine.database.dao

import androidx.room.Dao
import androidx.room.Query

import com.melranor.walkon.engine.database.entity.TestPost

@Dao
interface TestPostDao {
    @Query("SELECT * FROM TestPost ORDER BY id desc")
    fun getAll() : List<TestPost>

    @Query("DELETE FROM TestPost")
    fun deleteAll()
}
