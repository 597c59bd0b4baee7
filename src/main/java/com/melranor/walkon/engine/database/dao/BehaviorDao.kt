/*
 * Stores user behavior records in Room: reads every row with the highest id first, deletes one row
 * by id, and inserts a row that replaces any row with the same key.
 */
package com.melranor.walkon.engine.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.melranor.walkon.engine.database.entity.Behavior

@Dao
interface BehaviorDao {
    @Query("SELECT * FROM Behavior ORDER BY id desc")
    fun getAll() : List<Behavior>

    @Query("DELETE FROM Behavior WHERE id= :id")
    fun deleteItem(id: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBehavior(behavior: Behavior)
}
