/*
 * Queries Notification rows that are active at a given moment, grouped by a shared id. Several
 * rows can carry one id, which is why DISTINCT and list results are used.
 */
package com.melranor.walkon.engine.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.melranor.walkon.engine.database.entity.Notification

import java.util.Date

@Dao
interface NotificationDao {
    /**
     * BETWEEN is inclusive, so a timestamp equal to startTime or endTime counts as active.
     */
    @Query("SELECT DISTINCT id FROM Notification WHERE :timestamp BETWEEN startTime AND endTime")
    fun getNotificationIdsByTime(timestamp: Date): List<String>

    /**
     * This query and the mission query differ only in type != versus type =, so together they
     * split one id's active rows.
     */
    @Query("SELECT * FROM Notification WHERE :timestamp BETWEEN startTime AND endTime AND type != :type AND id = :id")
    fun getProgramNotificationsByTime(timestamp: Date, type: Int, id: String): List<Notification>

    @Query("SELECT * FROM Notification WHERE :timestamp BETWEEN startTime AND endTime AND type = :type AND id = :id")
    fun getMissionNotificationsByTime(timestamp: Date, type: Int, id: String): List<Notification>

    @Query("DELETE FROM Notification WHERE id = :id")
    fun removeNotifications(id: String)

    @Query("DELETE FROM Notification")
    fun removeAllNotifications()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addNotification(notification: Notification): Long
}
