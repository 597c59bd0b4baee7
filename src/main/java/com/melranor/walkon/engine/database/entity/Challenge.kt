/*
 * Describes one Room table row per challenge: identifiers, step totals and goals, a time window,
 * reward settings and a list of ChallengeData. Most columns are var and can be changed in place,
 * but id and subGoal change only through copy().
 */
package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melranor.walkon.engine.challenge.ChallengeData
import java.util.Date

/**
 * Room names the table after the class and generates id on insert while it is 0. Date and
 * ArrayList columns need registered type converters. Each Date defaults to construction time.
 */
@Entity
data class Challenge(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo var type: Int = 0,
    @ColumnInfo var state: Int = 0,
    @ColumnInfo var challengeId: String = "",
    @ColumnInfo var groupId: String = "",
    @ColumnInfo var sponsorId: String = "",
    @ColumnInfo var name: String = "",
    @ColumnInfo var goal: Long = 0,
    @ColumnInfo var step: Long = 0,
    @ColumnInfo var todayStep: Int = 0,
    @ColumnInfo var scratchCount: Int = 0,
    @ColumnInfo var startTime: Date = Date(),
    @ColumnInfo var endTime: Date = Date(),
    @ColumnInfo var updateTime: Date = Date(),
    @ColumnInfo var rewardType: Int = 0,
    @ColumnInfo var stepPerPoint: Int = 0,
    @ColumnInfo var stepMin: Int = 0,
    @ColumnInfo var stepMax: Int = 0,
    @ColumnInfo var usedPoints: Int = 0,
    @ColumnInfo var progressNoti: Int = 20,
    @ColumnInfo var info: ArrayList<ChallengeData> = arrayListOf(),
    @ColumnInfo var attendTime: Date = Date(),
    @ColumnInfo var priorSteps: Int = 0,
    @ColumnInfo val subGoal: Int = 0,
    @ColumnInfo var stepGoal: Long = 0,
    @ColumnInfo var gpsGoal: Long = 0,
    @ColumnInfo var progress: Long = 0,
    @ColumnInfo var attendStatus: Int = 0,
    @ColumnInfo var viewStartTime: Date = Date(),
    @ColumnInfo var viewEndTime: Date = Date(),
)
