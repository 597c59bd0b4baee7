/*
 * Holds one row per program and mission pair, with attendance dates, a weekly window, certificate
 * time bounds, counts, and step and completion data. Only steps, completeTime and completeTimeInfo
 * have public setters, so every other column can be assigned only inside the class. toString,
 * equals and hashCode all cover the same fifteen columns and read the two array columns by
 * content, so two instances holding equal values are equal and hash alike.
 */
package com.melranor.walkon.engine.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The key is the pair, so one missionId may appear under several programIds, while a repeated pair
 * names the same row.
 */
@Entity(primaryKeys = ["programId", "missionId"])
class AutoActivationMission {
    /**
     * Because this is lateinit, reading programId or missionId before it is assigned throws, and
     * toString, equals and hashCode all read both.
     */
    @ColumnInfo
    lateinit var programId: String
        private set

    @ColumnInfo
    lateinit var missionId: String
        private set

    @ColumnInfo
    var attendDate: Long = 0
        private set

    @ColumnInfo
    var weekSeq: Int = 0
        private set

    @ColumnInfo
    var weekStartDate: Long = 0
        private set

    @ColumnInfo
    var weekEndDate: Long = 0
        private set

    @ColumnInfo
    var certificateStartTime: Int = 0
        private set

    @ColumnInfo
    var certificateEndTime: Int = 0
        private set

    @ColumnInfo
    var certificateTypeItemValue = 0
        private set

    /**
     * steps, completeTime and completeTimeInfo can be changed from outside, and all three feed
     * hashCode, so changing one while the object is in a hash-based set or is a map key leaves it
     * filed under its old hash.
     */
    @ColumnInfo
    var steps = 0

    @ColumnInfo
    var completeTime = 0L

    @ColumnInfo
    var completeTimeInfo: LongArray? = null

    @ColumnInfo
    var day: IntArray? = null
        private set

    @ColumnInfo
    var userCertCount = 0
        private set

    @ColumnInfo
    var successCount = 0
        private set

    override fun toString(): String {
        // A null array prints as null rather than failing.
        return "AutoActivationMission(programId=$programId, missionId=$missionId, attendDate=$attendDate, " +
                "weekSeq=$weekSeq, weekStartDate=$weekStartDate, weekEndDate=$weekEndDate, " +
                "certificateStartTime=$certificateStartTime, certificateEndTime=$certificateEndTime, " +
                "certificateTypeItemValue=$certificateTypeItemValue, steps=$steps, completeTime=$completeTime, " +
                "completeTimeInfo=${completeTimeInfo.contentToString()}, day=${day.contentToString()}, " +
                "userCertCount=$userCertCount, successCount=$successCount)"
    }

    override fun hashCode(): Int {
        var result = programId.hashCode()
        result = 31 * result + missionId.hashCode()
        // Long columns fold in through their hashCode, which mixes the high and low 32 bits, so 5L
        // hashes to 5; Int columns are added directly.
        result = 31 * result + attendDate.hashCode()
        result = 31 * result + weekSeq
        result = 31 * result + weekStartDate.hashCode()
        result = 31 * result + weekEndDate.hashCode()
        result = 31 * result + certificateStartTime
        result = 31 * result + certificateEndTime
        result = 31 * result + certificateTypeItemValue
        result = 31 * result + steps
        result = 31 * result + completeTime.hashCode()
        // A null array adds 0. contentHashCode matches the content comparison in equals.
        result = 31 * result + (completeTimeInfo?.contentHashCode() ?: 0)
        result = 31 * result + (day?.contentHashCode() ?: 0)
        result = 31 * result + userCertCount
        result = 31 * result + successCount
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutoActivationMission) return false

        if (programId != other.programId) return false
        if (missionId != other.missionId) return false
        if (attendDate != other.attendDate) return false
        if (weekSeq != other.weekSeq) return false
        if (weekStartDate != other.weekStartDate) return false
        if (weekEndDate != other.weekEndDate) return false
        if (certificateStartTime != other.certificateStartTime) return false
        if (certificateEndTime != other.certificateEndTime) return false
        if (certificateTypeItemValue != other.certificateTypeItemValue) return false
        if (steps != other.steps) return false
        if (completeTime != other.completeTime) return false
        // arrays are compared by content
        if (!completeTimeInfo.contentEquals(other.completeTimeInfo)) return false
        // Two null day arrays match, but a null array never matches an empty one.
        if (!day.contentEquals(other.day)) return false
        if (userCertCount != other.userCertCount) return false

        return successCount == other.successCount
    }
}
