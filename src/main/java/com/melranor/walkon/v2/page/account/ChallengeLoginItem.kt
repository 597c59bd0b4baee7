/*
 * Holds one challenge's values as an object whose public properties can be read anywhere but
 * assigned only from inside the class, since every setter is private. Equality, hashing and text
 * output are written by hand and all three cover every declared field, private ones included. Two
 * instances are therefore equal only when all fields match, not just the visible ones.
 */
package com.melranor.walkon.v2.page.account

import com.google.gson.JsonArray
import com.melranor.walkon.v2.constants.WalkOnNet

class ChallengeLoginItem{

    /**
     * Starts at -1 and is the seed value that hashCode builds on.
     */
    var type = -1
        private set

    /**
     * Private, yet it still takes part in equals, hashCode and toString. Two items with identical
     * public properties can therefore differ in equality and hash.
     */
    private var state = -1


    /**
     * The only nullable String here. In equals, Kotlin's != compares null values without throwing.
     * In hashCode, a null id contributes 0.
     */
    var challengeId: String?  = ""
        private set
    var groupId = ""
        private set
    var sponsorId = ""
        private set
    var name = ""
        private set

    /**
     * 목표 수 설정
     */
    var goal: Long = 0
        private set

    /**
     * An Int, so hashCode adds it directly without a hashCode call.
     */
    var usedPoints = 0
        private set

    /**
     * 현재 수
     */
    var step: Long = 0
        private set


    var todayStep = 0
        private set
    var scratchCount =0
        private set


    var startTime: Long = 0
        private set
    var endTime : Long = 0
        private set

    var updateTime: Long = 0
        private set

    private var attendTime: Long = 0

    /**
     * 참가시의 걸음수
     */
    private var priorSteps = 0

    var rewardType = 0
        private set

    /**
     * 몇 걸음 당 1포인트
     */
    var stepPerPoint = 0
        private set

    /**
     * 최소 목표치
     */
    var stepMin = 0
        private set

    /**
     * 최대 목표치
     */
    var stepMax = 0
        private set

    var progress = 0
        private set

    /**
     * The reference cannot be replaced from outside, but the JsonArray it points to can still be
     * mutated through the getter. Gson's JsonArray equality and hash follow its elements, so
     * changing them changes this item's hashCode. Do not mutate it while the item is a key in a
     * hash-based collection.
     */
    var content = JsonArray()
        private set
    /**
     * Defaults to the Marathon course from the network parser constants. It is private but is
     * compared in equals and hashed like any other field.
     */
    private var CHALLENGE_COURSE = WalkOnNet.Response.Parser.ChallengeCourse.Marathon


    var fieldId = ""
        private set


    var attendStatus = 0
        private set
    private var userAttendSTime: Long = 0 // 출석 체크 요청 시간
    private var userAttendEtime: Long = 0

    /**
     * Public name in constant style, but it is a per-instance value with a private setter.
     */
    var CHALLENGE_ATTEND_TIME = 0L
        private set

    private var stepGoal = 0L

    private var gpsGoal = 0L

    var viewStime = 0L
        private set

    var viewEtime = 0L
        private set


    /**
     * Applies the multiply-by-31-and-add pattern over the fields in the same order as equals. Int
     * overflow simply wraps around. For example, type -1 and state -1 give -1, then 31 * -1 + -1 =
     * -32. Any field added to or removed from equals must be changed here too, or equal objects
     * could get different hashes.
     */
    override fun hashCode(): Int {
        var result: Int
        result = type
        result = 31 * result + state
        result = 31 * result + (challengeId?.hashCode() ?: 0)
        result = 31 * result + groupId.hashCode()
        result = 31 * result + sponsorId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + goal.hashCode()
        result = 31 * result + usedPoints
        result = 31 * result + step.hashCode()
        result = 31 * result + todayStep
        result = 31 * result + scratchCount
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + attendTime.hashCode()
        result = 31 * result + priorSteps
        result = 31 * result + rewardType
        result = 31 * result + stepPerPoint
        result = 31 * result + stepMin
        result = 31 * result + stepMax
        result = 31 * result + progress
        result = 31 * result + content.hashCode()
        result = 31 * result + CHALLENGE_COURSE.hashCode()
        result = 31 * result + fieldId.hashCode()
        result = 31 * result + attendStatus
        result = 31 * result + userAttendSTime.hashCode()
        result = 31 * result + userAttendEtime.hashCode()
        result = 31 * result + CHALLENGE_ATTEND_TIME.hashCode()
        result = 31 * result + stepGoal.hashCode()
        result = 31 * result + gpsGoal.hashCode()
        result = 31 * result + viewStime.hashCode()
        result = 31 * result + viewEtime.hashCode()
        return result
    }

    /**
     * Returns true at once for the same reference. The class is final by default in Kotlin, so the
     * is check only accepts this exact class. Fields are then compared in declaration order, and
     * the method returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {

            return true
        }

        if (other is ChallengeLoginItem) {
            if (type != other.type) {
                return false
            }
            if (state != other.state) {
                return false
            }
            if (challengeId != other.challengeId) {
                return false
            }
            if (groupId != other.groupId) {
                return false
            }
            if (sponsorId != other.sponsorId) {
                return false
            }
            if (name != other.name) {
                return false
            }
            if (goal != other.goal) {
                return false
            }
            if (usedPoints != other.usedPoints) {
                return false
            }
            if (step != other.step) {
                return false
            }
            if (todayStep != other.todayStep) {
                return false
            }
            if (scratchCount != other.scratchCount) {
                return false
            }
            if (startTime != other.startTime) {
                return false
            }
            if (endTime != other.endTime) {
                return false
            }
            if (updateTime != other.updateTime) {
                return false
            }
            if (attendTime != other.attendTime) {
                return false
            }
            if (priorSteps != other.priorSteps) {
                return false
            }
            if (rewardType != other.rewardType) {
                return false
            }
            if (stepPerPoint != other.stepPerPoint) {
                return false
            }
            if (stepMin != other.stepMin) {
                return false
            }
            if (stepMax != other.stepMax) {
                return false
            }
            if (progress != other.progress) {
                return false
            }
            // Relies on JsonArray's value equality, so two separately built arrays with the same
            // elements count as equal.
            if (content != other.content) {
                return false
            }
            if (CHALLENGE_COURSE != other.CHALLENGE_COURSE) {
                return false
            }
            if (fieldId != other.fieldId) {
                return false
            }
            if (attendStatus != other.attendStatus) {
                return false
            }
            if (userAttendSTime != other.userAttendSTime) {
                return false
            }
            if (userAttendEtime != other.userAttendEtime) {
                return false
            }
            if (CHALLENGE_ATTEND_TIME != other.CHALLENGE_ATTEND_TIME) {
                return false
            }
            if (stepGoal != other.stepGoal) {
                return false
            }
            if (gpsGoal != other.gpsGoal) {
                return false
            }
            if (viewStime != other.viewStime) {
                return false
            }
            if (viewEtime != other.viewEtime) {
                return false
            }

        } else {

            // Covers null and every object of another type.
            return false
        }
        return true
    }

    /**
     * Prints private fields as well, so logged output shows the full state, including the content
     * array's elements.
     */
    override fun toString(): String {
        return "ChallengeLoginItem(type=$type, state=$state, challengeId=$challengeId, groupId=$groupId, sponsorId=$sponsorId, name=$name, goal=$goal, usedPoints=$usedPoints, step=$step, todayStep=$todayStep, scratchCount=$scratchCount, startTime=$startTime, endTime=$endTime, updateTime=$updateTime, attendTime=$attendTime, priorSteps=$priorSteps, rewardType=$rewardType, stepPerPoint=$stepPerPoint, stepMin=$stepMin, stepMax=$stepMax, progress=$progress, content=$content, CHALLENGE_COURSE=$CHALLENGE_COURSE, fieldId=$fieldId, attendStatus=$attendStatus, userAttendSTime=$userAttendSTime, userAttendEtime=$userAttendEtime, CHALLENGE_ATTEND_TIME=$CHALLENGE_ATTEND_TIME, stepGoal=$stepGoal, gpsGoal=$gpsGoal, viewStime=$viewStime, viewEtime=$viewEtime)"
    }
}
