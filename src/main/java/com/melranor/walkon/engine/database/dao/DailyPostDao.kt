/*
 * Declares a Room DAO for daily posts with no queries, so it offers no database operations.
 */
package com.melranor.walkon.engine.database.dao

import androidx.room.Dao

@Dao
interface DailyPostDao
