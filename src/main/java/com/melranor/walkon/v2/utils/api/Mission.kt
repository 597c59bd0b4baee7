/*
 * Models one mission as Gson parses it from JSON. Annotated properties are renamed from their JSON
 * keys, while unannotated ones such as programId, missionId and url are read under their own
 * names. Every setter is private, so callers can only read a Mission after parsing, and a property
 * keeps its declared default when its key is absent. equals, hashCode and toString all walk every
 * property, including the private noParticipants flag.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

class Mission {

    /**
     * This property has no SerializedName, so Gson fills it only from a JSON key spelled exactly
     * programId, and renaming the property changes which key it reads.
     */
    var programId: String = ""
        private set

    /**
     * Gson fills this from weekSeq. It is the first value equals compares and the seed of
     * hashCode.
     */
    @SerializedName("weekSeq")
    var programCurrentWeek: Int = 0
        private set

    /**
     * 미션 시작 시간
     */
    @SerializedName("startDate")
    var missionStartTime: Long = 0
        private set

    /**
     * 미션 종료 시간
     */
    @SerializedName("endDate")
    var missionEndTime: Long = 0
        private set

    /**
     * 미션 성공 여부
     */
    @SerializedName("isComplete")
    var missionStatus: Boolean = false
        private set

    /**
     * 미션 이미지 주소
     */
    @SerializedName("image")
    var missionImagePath: String? = null
        private set

    /**
     * 동영상 링크
     */
    @SerializedName("videoCode")
    var missionLink: String? = null
        private set

    /**
     * 목표 횟수
     */
    @SerializedName("successCount")
    var missionAssignmentGoal: Int = 0
        private set

    /**
     * 성공한 횟수
     */
    @SerializedName("userSuccessCount")
    var missionAssignmentProgress: Int = 0
        private set

    /**
     * 미션 타이틀
     */
    @SerializedName("title")
    var missionCurriculumTitle: String? = null
        private set

    /**
     * 미션 종류
     */
    @SerializedName("type")
    var missionType: Int = 0
        private set

    /**
     * 미션별 내용
     */
    @SerializedName("progressText")
    var missionProgressText: String? = null
        private set

    /**
     * 서버에서 가져온 현재 주차 여부
     */
    @SerializedName("currentWeek")
    var isCurrentWeek: Boolean = false
        private set

    @SerializedName("profileList")
    var profiles: List<String> = listOf()
        private set

    /**
     * Has no public accessor, but Gson reads fields directly, so a noParticipants key can still
     * set it. It takes part in equals, hashCode and toString like the public properties.
     */
    private var noParticipants: Boolean = false

    /**
     * Matched to a JSON key of the same name, and stays an empty string when that key is missing.
     */
    var missionId: String = ""
        private set

    /**
     * Left null when the key is absent, and a null url contributes 0 to hashCode.
     */
    var url: String? = null
        private set

    @SerializedName("todayCompleted")
    var isTodayComplete: Boolean = false
        private set

    /**
     * Nullable, unlike profiles, so a missing day key leaves null rather than an empty list.
     * equals treats null and an empty list as different.
     */
    @SerializedName("day")
    var day: List<Int>? = null
        private set

    /**
     * certificateStartTime and certificateEndTime are Int and are added to the hash directly.
     * missionStartTime and missionEndTime are Long and go through hashCode() first.
     */
    @SerializedName("certificateStartTime")
    var certificateStartTime: Int = 0
        private set

    @SerializedName("certificateEndTime")
    var certificateEndTime: Int = 0
        private set

    @SerializedName("successScore")
    var successScore: Int = 0
        private set

    /**
     * An Int rather than a Boolean, so equals compares the raw number and any two distinct values
     * count as different.
     */
    @SerializedName("isRepeated")
    var isRepeated: Int = 0
        private set

    /**
     * Compares every property. For the nullable ones, Kotlin == treats two nulls as equal, and the
     * lists are compared element by element through List.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Mission) return false

        if (programCurrentWeek != other.programCurrentWeek) return false
        if (missionStartTime != other.missionStartTime) return false
        if (missionEndTime != other.missionEndTime) return false
        if (missionStatus != other.missionStatus) return false
        if (missionImagePath != other.missionImagePath) return false
        if (missionLink != other.missionLink) return false
        if (missionAssignmentGoal != other.missionAssignmentGoal) return false
        if (missionAssignmentProgress != other.missionAssignmentProgress) return false
        if (missionCurriculumTitle != other.missionCurriculumTitle) return false
        if (missionType != other.missionType) return false
        if (missionProgressText != other.missionProgressText) return false
        if (isCurrentWeek != other.isCurrentWeek) return false
        if (profiles != other.profiles) return false
        if (noParticipants != other.noParticipants) return false
        if (missionId != other.missionId) return false
        if (programId != other.programId) return false
        if (url != other.url) return false
        if (isTodayComplete != other.isTodayComplete) return false
        if (day != other.day) return false
        if (certificateStartTime != other.certificateStartTime) return false
        if (certificateEndTime != other.certificateEndTime) return false
        if (successScore != other.successScore) return false
        return isRepeated == other.isRepeated
    }

    /**
     * Folds the properties in the same order as equals, using result = 31*result + part, with
     * Booleans as 1 or 0 and nulls as 0. Int arithmetic wraps on overflow, which does no harm to a
     * hash. Example: programCurrentWeek 2 and missionStartTime 5 give 31*2+5 = 67 after the first
     * two steps.
     */
    override fun hashCode(): Int {
        var result = programCurrentWeek
        result = 31 * result + missionStartTime.hashCode()
        result = 31 * result + missionEndTime.hashCode()
        result = 31 * result + (if (missionStatus) 1 else 0)
        result = 31 * result + (missionImagePath?.hashCode() ?: 0)
        result = 31 * result + (missionLink?.hashCode() ?: 0)
        result = 31 * result + missionAssignmentGoal
        result = 31 * result + missionAssignmentProgress
        result = 31 * result + (missionCurriculumTitle?.hashCode() ?: 0)
        result = 31 * result + missionType
        result = 31 * result + (missionProgressText?.hashCode() ?: 0)
        result = 31 * result + (if (isCurrentWeek) 1 else 0)
        result = 31 * result + profiles.hashCode()
        result = 31 * result + (if (noParticipants) 1 else 0)
        result = 31 * result + missionId.hashCode()
        result = 31 * result + programId.hashCode()
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (if (isTodayComplete) 1 else 0)
        result = 31 * result + (day?.hashCode() ?: 0)
        result = 31 * result + certificateStartTime
        result = 31 * result + certificateEndTime
        result = 31 * result + successScore
        result = 31 * result + isRepeated
        return result
    }

    /**
     * Prints every property in the same order as equals, including the private noParticipants.
     */
    override fun toString(): String {
        return "Mission(programCurrentWeek=$programCurrentWeek, missionStartTime=$missionStartTime, missionEndTime=$missionEndTime, missionStatus=$missionStatus, missionImagePath=$missionImagePath, missionLink=$missionLink, missionAssignmentGoal=$missionAssignmentGoal, missionAssignmentProgress=$missionAssignmentProgress, missionCurriculumTitle=$missionCurriculumTitle, missionType=$missionType, missionProgressText=$missionProgressText, isCurrentWeek=$isCurrentWeek, profiles=$profiles, noParticipants=$noParticipants, missionId=$missionId, programId=$programId, url=$url, isTodayComplete=$isTodayComplete, day=$day, certificateStartTime=$certificateStartTime, certificateEndTime=$certificateEndTime, successScore=$successScore, isRepeated=$isRepeated)"
    }
}
