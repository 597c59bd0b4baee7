/*
 * Stores user log entries in Room: appends them, reads them in id order, finds the earliest
 * timestamp, and clears the table.
 */
package com.melranor.walkon.engine.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.melranor.walkon.engine.database.entity.UserLog

@Dao
interface UserLogDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUserLog(userLog: UserLog)

    @Query("SELECT * FROM UserLog ORDER BY id")
    fun getUserLogs() : List<UserLog>

    @Query("SELECT timestamp FROM UserLog ORDER BY timestamp LIMIT 1")
    fun findFirstLoggedTime() : Long

    @Query("DELETE FROM UserLog")
    fun deleteUserLogs()

    /**
     * Resets the counter for the named table in sqlite_sequence, so after deleteUserLogs empties
     * the table the autoincrement ids restart at 1.
     */
    @Query("UPDATE `sqlite_sequence` SET `seq` = 0 WHERE `name` = :tableName")
    fun deleteUserLogSequence(tableName: String)
}
