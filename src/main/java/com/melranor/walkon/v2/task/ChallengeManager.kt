/*
 * Applies step counts to the challenges held in BehaviorWorker.challengeList, turns those
 * challenges into a JSON tree, and maps numeric challenge and status codes to the enums declared
 * here. Step data enters through updatePlaceChallenge, updateChallenge (which forwards to
 * updateChallengeSteps) and updateChallengeDailySteps. Each of these walks the shared list and
 * zeroes todayStep and scratchCount when a challenge's updateTime falls on an earlier Asia/Seoul
 * date. It then applies a per-type rule through calculateChallengeStep, addSteps or
 * calculateChallengeStepLocal and posts a ChallengeChanged event through EventBusManager. The
 * Challenge objects and their info lists are changed in place, so later readers of the list see
 * the new values; challenges that ended more than thirty days ago are deleted through
 * ChallengeHelper. convertChallengeToUpload reads the same fields back into ChallengeUpdateItem
 * entries, adding walkway rows from the database for stamp and course types.
 */
package com.melranor.walkon.v2.task

import android.content.Context
import android.os.Bundle

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.challenge.ChallengeData
import com.melranor.walkon.engine.challenge.ChallengeUpdateData
import com.melranor.walkon.engine.challenge.ChallengeUpdateItem
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.engine.database.entity.CourseDaily
import com.melranor.walkon.engine.database.entity.Walkway
import com.melranor.walkon.engine.database.entity.WalkwayPoint
import com.melranor.walkon.engine.test.TestManager
import com.melranor.walkon.engine.utils.DateTimeUtils
import com.melranor.walkon.v2.constants.TimeConstant
import com.melranor.walkon.v2.page.challenge.ChallengeRepository
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.event.EventBusManager
import com.melranor.walkon.walkon_framework.di.WalkOnApplicationComponent
import com.melranor.walkon.walkon_model.persistant.deprecated.EventTableDTO
import com.melranor.walkon.walkon_model.transitory.WalkOnData

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.joda.time.LocalDate

/**
 * Has no instance state; callers use only the nested enums and the companion object's functions.
 */
class ChallengeManager {
    /**
     * Each constant pairs the numeric code stored in Challenge.type with three strings that the
     * lookup functions below return. The codes are not contiguous: 2, 3, 8 and 10 have no
     * constant. Several constants share a typeName, for example COURSE_DAILY (9) and
     * COURSE_DAILY_COMPOSITE (13). typeRank is an empty string for the types that have no rank
     * text.
     */
    enum class ChallengeType (var typeCode: Int, var typeName: String, var typeKey: String, var typeRank: String) {
        STEPS(1,"목표걷기","달성률",""),
        COURSE(4,"코스걷기","달성률",""),
        DONATION(5,"기부","공동 누적 걸음",""),
        POINT(6,"마일리지","내 마일리지",""),
        STAMP(7, "스탬프","달성 스탬프",""),
        COURSE_DAILY(9, "매일걷기","총 완주 횟수",""),
        LOCAL(11, "우리동네","내 마일리지",""),
        PHOTO(12, "사진인증","총 인증 횟수","사진 인증"),
        COURSE_DAILY_COMPOSITE(13, "매일걷기","총 완주 횟수","길 코스 완주"),
        STAMP_COMPOSITE(14, "스탬프","달성 스탬프","스탬프"),
        COURSE_COMPOSITE(15, "코스걷기","달성률","길 코스"),
        AUDIO(16, "오디오","달성률","오디오 청취"),
        HUNT(17, "캐릭터잡기","내 마일리지", "");

        companion object {
            /**
             * Linear search over values(). Unknown codes fall back to STEPS rather than null. A
             * challenge of type 8 is therefore treated as STEPS by every `when` in this file that
             * switches on the result.
             */
            fun getChallengeType(typeCode: Int): ChallengeType {
                val values = values()
                for(type in values) {
                    if(type.typeCode == typeCode) return type
                }
                return STEPS
            }

            /**
             * Unlike getChallengeType, an unknown code gives null here rather than a default.
             */
            fun getChallengeTypeName(typeCode: Int): String? {
                val values = values()
                for(type in values) {
                    if(type.typeCode == typeCode) return type.typeName
                }
                return null
            }

            fun getChallengeContentKey(typeCode: Int): String? {
                val values = values()
                for(type in values) {
                    if(type.typeCode == typeCode) return type.typeKey
                }
                return null
            }

            /**
             * Distinguishes two empty cases: a known type without rank text (STEPS, COURSE,
             * DONATION and others) returns "", and an unknown code returns null.
             */
            fun getChallengeRankKey(typeCode: Int): String? {
                val values = values()
                for(type in values) {
                    if(type.typeCode == typeCode) return type.typeRank
                }
                return null
            }

            /**
             * Picks a unit suffix by code family. For example, 15 (COURSE_COMPOSITE) gives "%", 14
             * gives the STAMP unit, 16 (AUDIO) gives the same unit as PHOTO and the daily types,
             * and STEPS, DONATION, POINT, LOCAL, HUNT or any unknown code give "".
             */
            fun getChallengeRankUnit(typeCode: Int): String {
                var rankUnit = ""
                rankUnit = if( typeCode == COURSE.typeCode || typeCode == COURSE_COMPOSITE.typeCode) "%"
                else if( typeCode == STAMP.typeCode || typeCode == STAMP_COMPOSITE.typeCode) "개"
                else if( typeCode == PHOTO.typeCode || typeCode == AUDIO.typeCode || typeCode == COURSE_DAILY.typeCode || typeCode == COURSE_DAILY_COMPOSITE.typeCode) "회"
                else ""
                return rankUnit
            }

            /**
             * The composite set is PHOTO, AUDIO and the three *_COMPOSITE codes. A null type
             * matches none of them and gives false.
             */
            fun isCompositeChallenge(type: Int?): Boolean {
                if (type == PHOTO.typeCode
                    || type == COURSE_DAILY_COMPOSITE.typeCode
                    || type == STAMP_COMPOSITE.typeCode
                    || type == COURSE_COMPOSITE.typeCode
                    || type == AUDIO.typeCode
                ) {
                    return true
                }
                return false
            }

            /**
             * Covers the course, daily-course and stamp families in both plain and composite form;
             * AUDIO and PHOTO are composite but not in this set. A null type gives false.
             */
            fun isLocationBased(type: Int?): Boolean {
                if (type == COURSE.typeCode
                    || type == COURSE_DAILY.typeCode
                    || type == STAMP.typeCode
                    || type == COURSE_COMPOSITE.typeCode
                    || type == COURSE_DAILY_COMPOSITE.typeCode
                    || type == STAMP_COMPOSITE.typeCode
                ) {
                    return true
                }
                return false
            }
        }

    }
    /**
     * Codes 0 to 6 are matched by getTypeName; ONGOING_WAIT (6) is declared after FINISHED (5) but
     * its code still follows on.
     */
    enum class StatusFilterType (var typeCode: Int, var typeName: String) {
        ALL (0, "전체"),
        ONGOING (1, "참여중"),
        UPCOMING (2, "예약중"),
        ONGOING_AVAILABLE (3, "참여가능"),
        UPCOMING_AVAILABLE (4, "예약가능"),
        FINISHED (5, "종료"),

        ONGOING_WAIT (6, "참여대기");

        companion object {
            /**
             * Returns null for any code outside 0 to 6.
             */
            fun getTypeName(typeCode: Int): String? {
                val values = values()
                for(type in values) {
                    if(type.typeCode == typeCode) return type.typeName
                }
                return null
            }

            /**
             * Only ONGOING (1) counts; ONGOING_AVAILABLE and ONGOING_WAIT return false.
             */
            fun isAttending(typeCode: Int): Boolean {
                return typeCode == ONGOING.typeCode
            }
        }

        // A finished challenge is closed: no more progress is loaded for it.
        fun isClosed(): Boolean = this == FINISHED
    }
    companion object {
        private const val TAG = "challnegeManager"

        @Synchronized
        fun updatePlaceChallenge(walkOnComponent: WalkOnApplicationComponent, placeId: String, walkResult: Int) {
            try {
                val todayDateTime = System.currentTimeMillis()
                // Reads the shared list owned by BehaviorWorker and edits its Challenge objects
                // directly; a null list makes the call do nothing.
                val challengeList = BehaviorWorker.challengeList
                challengeList?.let { challengeList ->
                    val sdf: SimpleDateFormat = DateTimeUtils.dateFormatKorea
                        challengeList.forEach { challenge ->
                            if (challenge.type == 8) {
                                if(challenge.challengeId == placeId) {
                                    // Both bounds are strict: a challenge exactly at its start or
                                    // end instant is skipped.
                                    if (challenge.startTime.time < todayDateTime && challenge.endTime.time > todayDateTime) {
                                        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
                                        val attendCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))

                                        calendar.time = challenge.updateTime

                                        // Compares calendar dates formatted with the shared Korean
                                        // date format. When the last update fell on another day,
                                        // the per-day counters restart at zero before the new walk
                                        // is added.
                                        if (sdf.format(calendar.time) != sdf.format(attendCalendar.time)) {
                                            challenge.todayStep = 0
                                            challenge.scratchCount = 0
                                        }

                                        // updateTime is overwritten only after the day comparison
                                        // above; doing it earlier would hide the day change and
                                        // keep yesterday's todayStep.
                                        challenge.updateTime = Date()

                                        // walkResult is an increment, and the day's total is
                                        // capped at stepMax. For example, with stepMax 10000,
                                        // todayStep 9000 and walkResult 3000, only 1000 is added
                                        // to step and todayStep becomes 10000.
                                        if (challenge.todayStep + walkResult >= challenge.stepMax) {
                                            val addStep = challenge.stepMax - challenge.todayStep
                                            challenge.step = challenge.step + addStep
                                            challenge.todayStep = challenge.stepMax
                                        } else {
                                            challenge.step = challenge.step + walkResult
                                            challenge.todayStep = challenge.todayStep + walkResult
                                        }
                                        // The running total never passes goal, so extra steps
                                        // after completion are dropped.
                                        if (challenge.step > challenge.goal) {
                                            challenge.step = challenge.goal
                                        }
                                        // Moves state from 0 to 1 once when goal is reached; other
                                        // state values are left as they are.
                                        if (challenge.state == 0 && challenge.step >= challenge.goal) {
                                            challenge.state = 1
                                        }

                                        // 포스트 이벤트
                                        postChallengeEvent(challenge, challenge.rewardType, challenge.goal)
                                    }
                                }
                            }
                    }
                }
            }
            catch (e: Exception) {
                // javaClass here is the companion object's class. Any exception aborts the rest of
                // the loop, so later challenges in the list stay untouched for this call.
                val tag = javaClass.simpleName + "@updatingChallengePlaceToLocalDB"
                // A null message becomes an empty string, so the `!!` below never sees null.
                val message = if(e.message != null) e.message else ""
                WalkOnMaintenanceUtils.sendErrorReport(walkOnComponent.application().applicationContext,
                    tag,
                    message!!
                )
            }
        }

        /**
         * Only todayStep and attendTime are passed on to updateChallengeSteps.
         */
        @Synchronized
        fun updateChallenge(walkOnComponent: WalkOnApplicationComponent, data: WalkOnData? , todayStep: Int, attendTime:Long) {
            updateChallengeSteps(walkOnComponent, todayStep, attendTime)
        }

        @Synchronized
        fun updateChallengeCharacters(walkOnComponent: WalkOnApplicationComponent) {
            val application: WalkONApplication = walkOnComponent.application() as WalkONApplication
            val walkonDatabase = application.getWalkonDatabase()
            CoroutineScope(Dispatchers.IO).launch {
                walkonDatabase!!.resetCharacterComplete()
            }
        }

        /**
         * For every challenge in the shared list, it adds todayStep according to its type when now
         * is inside [startTime, endTime]. Otherwise it only re-posts events and removes challenges
         * whose end passed thirty days ago. Exceptions are reported and stop the loop.
         */
        private fun updateChallengeSteps(walkOnComponent: WalkOnApplicationComponent, todayStep: Int, attendTime:Long) {

            try {
                val sdf: SimpleDateFormat = DateTimeUtils.dateFormatKorea
                val todayDateTime = System.currentTimeMillis()
                val challengeList = BehaviorWorker.challengeList
                challengeList?.let { challengeList ->
                    val attendCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
                    // An attendTime of 0 or less means "now"; a positive value picks the day whose
                    // ChallengeData entry receives the steps.
                    if(attendTime > 0L) {
                        attendCalendar.timeInMillis = attendTime
                    }

                    // This string shadows the Long parameter and is the date key matched against
                    // ChallengeData.date in calculateChallengeStep and the point-event lookups.
                    val attendTime = sdf.format(attendCalendar.timeInMillis)
                    challengeList.forEach { challenge ->

                        val challengeType = ChallengeType.getChallengeType(challenge.type)
                        if (challenge.startTime.time < todayDateTime && challenge.endTime.time > todayDateTime) {
                            val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
                            // This inner calendar is set to the current clock, so the day-reset
                            // check below uses today's date, not the attendTime argument.
                            val attendCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))

                            calendar.time = challenge.updateTime
                            attendCalendar.time = Date()

                            if (sdf.format(calendar.time) != sdf.format(attendCalendar.time)) {
                                challenge.todayStep = 0
                                challenge.scratchCount = 0
                                // For COURSE_DAILY the state goes back to 0 at once. The walkway's
                                // points and state are cleared later on an IO coroutine, so for a
                                // short time the database can still hold the previous day's
                                // progress.
                                if(challengeType == ChallengeType.COURSE_DAILY) {
                                    challenge.state = 0
                                    val application: WalkONApplication = walkOnComponent.application() as WalkONApplication
                                    val walkonDatabase = application.getWalkonDatabase()
                                    CoroutineScope(Dispatchers.IO).launch {
                                        walkonDatabase!!.getWalkwayCampaign(challenge.challengeId)?.let { walkway ->
                                            walkonDatabase.clearWalkwayPoint(walkway.id)
                                            walkonDatabase.updateWalkwayState(0, walkway.id)
                                        }
                                    }
                                }
                            }

                            // updateTime only moves forward; a stored time later than now is kept.
                            val currentDate = Date()
                            if(currentDate.after(challenge.updateTime)){
                                challenge.updateTime = currentDate
                            }
                            val challengeType = ChallengeType.getChallengeType(challenge.type)
                            when(challengeType) {
                                ChallengeType.PHOTO -> {
                                    // todayStep is added to the entry for attendTime and every
                                    // entry is re-summed into step. The capping and completion
                                    // that follow apply to that total.
                                    calculateChallengeStep(attendTime, todayStep, challenge)
                                    if (challenge.step > challenge.goal) {
                                        challenge.step = challenge.goal
                                    }
                                    if (challenge.state == 0 && challenge.step >= challenge.goal) {
                                        challenge.state = 1
                                        // scratchCount becomes 1 only on the 0 to 1 state change;
                                        // it was zeroed above at each new day.
                                        challenge.scratchCount = 1
                                    }
                                    postChallengeEvent(challenge, challenge.rewardType, challenge.goal)
                                }
                                ChallengeType.AUDIO, ChallengeType.STEPS -> {
                                    calculateChallengeStep(attendTime, todayStep, challenge)
                                    if (challenge.step > challenge.goal) {
                                        challenge.step = challenge.goal
                                    }
                                    if (challenge.state == 0 && challenge.step >= challenge.goal) {
                                        challenge.state = 1
                                        challenge.scratchCount = 1
                                    }
                                    postChallengeEvent(challenge, challenge.rewardType, challenge.goal)
                                }
                                // These types just add the raw count to step and todayStep, with
                                // no stepMax or goal cap. No event is posted from this branch.
                                ChallengeType.STAMP, ChallengeType.COURSE, ChallengeType.COURSE_DAILY -> {
                                    challenge.step = challenge.step + todayStep
                                    challenge.todayStep = challenge.todayStep + todayStep

                                }
                                // Donation totals are re-summed but never capped at goal and never
                                // change state.
                                ChallengeType.DONATION -> {
                                    calculateChallengeStep(attendTime, todayStep, challenge)
                                    postChallengeEvent(challenge, challenge.rewardType, challenge.goal)

                                }
                                ChallengeType.POINT -> {
                                    calculateChallengeStep(attendTime, todayStep, challenge)
                                    postChallengePointEvent(challenge, attendTime)
                                }
                                // HUNT steps are not recalculated on this path; only the point
                                // event is refreshed.
                                ChallengeType.HUNT -> {
                                    postChallengePointEvent(challenge, attendTime)
                                }
                                ChallengeType.LOCAL -> {
                                    // LOCAL keeps a running todayStep plus priorSteps rather than
                                    // using the per-day info list.
                                    calculateChallengeStepLocal(todayStep, challenge)
                                    postChallengePointEventLocal(challenge, attendTime)
                                }
                                else ->{

                                }
                            }
                        }
                        else {
                            val application: WalkONApplication = walkOnComponent.application() as WalkONApplication
                            if(application.getAppStatus() == WalkONApplication.AppStatus.RETURNED_TO_FOREGROUND
                                || application.getAppStatus() == WalkONApplication.AppStatus.FOREGROUND) {
                                when(challengeType) {
                                    ChallengeType.PHOTO -> {
                                        postChallengeEvent(challenge, challenge.rewardType, challenge.goal)
                                    }
                                    ChallengeType.AUDIO, ChallengeType.STEPS -> {
                                        postChallengeEvent(challenge, challenge.rewardType, challenge.goal)
                                    }
                                    ChallengeType.DONATION -> {
                                        postChallengeEvent(challenge, challenge.rewardType, challenge.goal)
                                    }
                                    ChallengeType.POINT -> {
                                        postChallengePointEvent(challenge, attendTime)
                                    }
                                    ChallengeType.LOCAL -> {
                                        // LOCAL challenges still take the new steps even outside
                                        // their window, as long as the app is in the foreground.
                                        calculateChallengeStepLocal(todayStep, challenge)
                                        postChallengePointEventLocal(challenge, attendTime)
                                    }
                                    else->{

                                    }
                                }
                            }


                            // The thirty days are added as calendar days in Asia/Seoul. For
                            // example, a challenge that ended 31 days ago is removed from the
                            // database and preferences, and one that ended 29 days ago is kept.
                            if(challenge.endTime.time < todayDateTime) {
                                val challengeEndDT = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
                                challengeEndDT.timeInMillis = challenge.endTime.time
                                challengeEndDT.add(Calendar.DATE, 30)
                                if(challengeEndDT.timeInMillis < todayDateTime) {
                                    val application: WalkONApplication = walkOnComponent.application() as WalkONApplication
                                    val challengeHelper = ChallengeHelper(application)
                                    challengeHelper.removeChallengeDataFromDB(challenge, "30 days after a challenge is closed@" + ChallengeManager.javaClass.simpleName)
                                    challengeHelper.removeChallengePreferences(challenge)
                                }
                            }
                        }
                    }
                }
            }
            catch (e: Exception) {
                val tag = javaClass.simpleName + "@updatingChallengeStatusToLocalDB"
                val message = if(e.message != null) e.message else ""
                WalkOnMaintenanceUtils.sendErrorReport(walkOnComponent.application().applicationContext,
                    tag,
                    message!!
                )
            }
        }

        /**
         * Returns null only when challengeList is null. Otherwise it returns a JSON array of
         * ChallengeUpdateItem built from the challenges that pass CheckNotUpdateDate and have
         * attendStatus 1. Skipped challenges and types outside the `when` below add nothing. Stamp
         * and course branches cast context to WalkONApplication and query the database on the
         * calling thread.
         */
        fun convertChallengeToUpload(context: Context, challengeId: String, challengeList: List<Challenge>?, logParams: Bundle): JsonElement? {
            val sdf: SimpleDateFormat = DateTimeUtils.dateFormatKorea
            // Today's date in the shared Korean format; isWithinRange needs it to be 10 characters
            // long.
            val today = sdf.format(System.currentTimeMillis())

            challengeList?.let { challengeList->

                val gson = GsonBuilder().setPrettyPrinting().create()
                // Serializes only @Expose-annotated fields, used for the per-day ChallengeData
                // arrays; the pretty-printing gson above serializes walkway rows and the final
                // result with all fields.
                val exposedOnlyGson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                val uploadData = ChallengeUpdateData()

                val typeToken = object: TypeToken<ArrayList<ChallengeData>>(){

                }.getType()

                // challenges that ended more than six hours ago are left out of the upload
                val currentTime = System.currentTimeMillis() - 6*60*60*1000
                for(tempChallenge in challengeList) {

                    val challengeType = ChallengeType.getChallengeType(tempChallenge.type)

                    // The challenge named by challengeId always passes; others are dropped once
                    // they have ended before the six-hour cutoff. Each skip overwrites the same
                    // "notAddChallenge" key, so only the last skipped challenge stays in
                    // logParams.
                    if (true == CheckNotUpdateDate(tempChallenge, challengeId, currentTime)) {
                        var tempLog = tempChallenge.challengeId + ":C:" + challengeId + " ET:" + tempChallenge.endTime.time + " VET:"+ tempChallenge.viewEndTime.time + " CT:" + currentTime
                        addLog("notAddChallenge", tempLog, logParams)
                        continue
                    }
                    val item = ChallengeUpdateItem()
                    item.type = tempChallenge.type
                    item.state = tempChallenge.state
                    item.challengeId = tempChallenge.challengeId
                    item.groupId = tempChallenge.groupId
                    item.sponsorId = tempChallenge.sponsorId
                    item.name = tempChallenge.name
                    item.goal = tempChallenge.goal
                    item.usedPoints = tempChallenge.usedPoints
                    item.step = tempChallenge.step
                    item.todayStep = tempChallenge.todayStep
                    item.scratchCount = tempChallenge.scratchCount
                    item.startTime = tempChallenge.startTime.time
                    item.endTime = tempChallenge.endTime.time
                    item.updateTime = tempChallenge.updateTime.time
                    item.rewardType = tempChallenge.rewardType
                    item.stepPerPoint = tempChallenge.stepPerPoint
                    item.stepMin = tempChallenge.stepMin
                    item.stepMax = tempChallenge.stepMax
                    var viewStartTime: Long = tempChallenge.viewStartTime.time
                    var viewEndTime: Long = tempChallenge.viewEndTime.time
                    // View times are copied only when both are positive; otherwise the item keeps
                    // its defaults for those fields.
                    if(viewStartTime > 0 && viewEndTime > 0) {
                        item.viewStartTIme = viewStartTime
                        item.viewEndTime = viewEndTime
                    }
                    val startDateText: String = com.melranor.walkon.v2.utils.DateUtils.getDateformat(
                        tempChallenge.startTime!!.time,
                        "yyyyMMdd"
                    )
                    val endDateText: String = com.melranor.walkon.v2.utils.DateUtils.getDateformat(
                        tempChallenge.endTime!!.time,
                        "yyyyMMdd"
                    )
                    val updateTimeText: String = com.melranor.walkon.v2.utils.DateUtils.getDateformat(
                        tempChallenge.updateTime!!.time,
                        "yyyy-MM-dd-HH-mm-ss"
                    )
                    // Only challenges with attendStatus 1 contribute an item; any other status
                    // produces nothing, without a log entry.
                    if (tempChallenge.attendStatus == 1) {
                        when(challengeType) {
                            ChallengeType.STEPS, ChallengeType.AUDIO -> {
                                val challengeSteps:ArrayList<ChallengeData> = ArrayList<ChallengeData>()
                                // Keeps only the entries dated today or yesterday (see
                                // isWithinRange), so older days are not sent again.
                                tempChallenge.info!!.forEach() {
                                    if(isWithinRange(it.date, today)) {
                                        challengeSteps.add(it)
                                    }
                                }
                                item.content = exposedOnlyGson.toJsonTree(challengeSteps).asJsonArray
                                uploadData.CONTENT.add(item)
                                addLastDataLog(tempChallenge, challengeSteps, logParams)
                            }
                            ChallengeType.PHOTO -> {
                                val challengeSteps:ArrayList<ChallengeData> = ArrayList<ChallengeData>()
                                tempChallenge.info!!.forEach() {
                                    if(isWithinRange(it.date, today)) {
                                        challengeSteps.add(it)
                                    }
                                }
                                // PHOTO items also carry goal as stepGoal and subGoal as
                                // certCount.
                                item.stepGoal = tempChallenge.goal
                                item.certCount = tempChallenge.subGoal
                                item.content = exposedOnlyGson.toJsonTree(challengeSteps).asJsonArray
                                uploadData.CONTENT.add(item)
                                addLastDataLog(tempChallenge, challengeSteps, logParams)

                            }
                            ChallengeType.STAMP -> {

                                // A Context that is not the WalkONApplication instance throws
                                // ClassCastException here, which this method does not catch.
                                val application: WalkONApplication = context as WalkONApplication
                                val walkonDatabase = application.getWalkonDatabase()
                                val walkwayCampaign: Walkway? = walkonDatabase!!.getWalkwayCampaign(tempChallenge.challengeId)
                                if (walkwayCampaign != null) {
                                    val walkwayMap = HashMap<String, Any>()
                                    walkwayMap.put("walkway", walkwayCampaign)
                                    val walkwayElement: JsonElement = gson.toJsonTree(walkwayMap)
                                    // content receives a {"walkway": ...} object and, when points
                                    // exist, a {"point": [...]} object. The item is still added
                                    // when no walkway row is found, just with no walkway content.
                                    item.content.add(walkwayElement)
                                    val walkwayPoint: List<WalkwayPoint>? = walkonDatabase.getWalkwayPoint(walkwayCampaign.id)
                                    if (null != walkwayPoint) {
                                        val walkwayPointMap = HashMap<String, Any>()
                                        walkwayPointMap.put("point", walkwayPoint)
                                        val walkwayPointElement: JsonElement = gson.toJsonTree(walkwayPointMap)
                                        item.content.add(walkwayPointElement)
                                        var stringBuilder: StringBuilder = StringBuilder()
                                        stringBuilder.append(tempChallenge.challengeId).append(":").append("C:").append(walkwayCampaign.campaignId).append(" W:").append(walkwayCampaign.id).append(" PO:").append(walkwayPoint.size)
                                        if(walkwayPoint.isNotEmpty()) {
                                            // Logs the walkwayId of the first point so it can be
                                            // compared with the walkway id written just before.
                                            stringBuilder.append("parent:").append(walkwayPoint.get(0).walkwayId)
                                        }
                                        addLog("cha_"+tempChallenge.challengeId, stringBuilder.toString(), logParams)
                                    }
                                }

                                uploadData.CONTENT.add(item)

                            }
                            ChallengeType.COURSE, ChallengeType.COURSE_DAILY -> {
                                val application: WalkONApplication = context as WalkONApplication
                                val walkonDatabase = application.getWalkonDatabase()
                                val walkwayCampaign: Walkway? = walkonDatabase!!.getWalkwayCampaign(tempChallenge.challengeId)

                                if (walkwayCampaign != null) {
                                    val walkwayMap = HashMap<String, Any>()
                                    walkwayMap.put("walkway", walkwayCampaign)
                                    val walkwayElement: JsonElement = gson.toJsonTree(walkwayMap)
                                    item.content.add(walkwayElement)
                                    val walkwayPoint: List<WalkwayPoint>? = walkonDatabase.getWalkwayPoint(walkwayCampaign.id)
                                    if (null != walkwayPoint) {
                                        val walkwayPointMap = HashMap<String, Any>()
                                        walkwayPointMap.put("point", walkwayPoint)
                                        val walkwayPointElement: JsonElement = gson.toJsonTree(walkwayPointMap)
                                        item.content.add(walkwayPointElement)
                                        var stringBuilder: StringBuilder = StringBuilder()
                                        stringBuilder.append(tempChallenge.challengeId).append(":").append("C:").append(walkwayCampaign.campaignId).append(" W:").append(walkwayCampaign.id).append(" PO:").append(walkwayPoint.size)
                                        if(walkwayPoint.isNotEmpty()) {
                                            stringBuilder.append("parent:").append(walkwayPoint.get(0).walkwayId)
                                        }
                                        addLog("cha_"+tempChallenge.challengeId, stringBuilder.toString(), logParams)
                                    }
                                }
                                // For COURSE_DAILY, progress counts completed days. For example,
                                // five info entries with three marked complete give progress 3,
                                // and each day's step is copied into CourseDaily.progress.
                                if(ChallengeType.COURSE_DAILY == challengeType) {
                                    var challengeDaily:ArrayList<CourseDaily> = ArrayList<CourseDaily>()
                                    var progress = 0
                                    for(dailyInfo in tempChallenge.info!!) {
                                        var courseDaily = CourseDaily()
                                        courseDaily.date = dailyInfo.date
                                        courseDaily.isComplete = dailyInfo.isComplete
                                        courseDaily.progress = dailyInfo.step
                                        courseDaily.completeTime = dailyInfo.completeTime
                                        challengeDaily.add(courseDaily)
                                        if(dailyInfo.isComplete) {
                                            progress++
                                        }

                                    }
                                    item.progress = progress.toLong()
                                    val challengeDailyMap = HashMap<String, Any>()
                                    challengeDailyMap.put("days", challengeDaily)
                                    val challengeDailyElement: JsonElement = gson.toJsonTree(challengeDailyMap)
                                    item.content.add(challengeDailyElement)
                                }

                                uploadData.CONTENT.add(item)

                            }
                            ChallengeType.DONATION -> {
                                val challengeSteps:ArrayList<ChallengeData> = ArrayList<ChallengeData>()
                                tempChallenge.info!!.forEach() {
                                    if(isWithinRange(it.date, today)) {
                                        challengeSteps.add(it)
                                    }
                                }
                                item.content = exposedOnlyGson.toJsonTree(challengeSteps).asJsonArray
                                uploadData.CONTENT.add(item)
                                addLastDataLog(tempChallenge, challengeSteps, logParams)
                            }
                            // content holds only recent days, but progress sums positive points
                            // over the whole info list. With points 300, 200 and -50, usedPoints
                            // 100 and goal 100, progress is 500 - 100 - 100 = 300.
                            ChallengeType.POINT -> {
                                val challengeSteps:ArrayList<ChallengeData> = ArrayList<ChallengeData>()
                                tempChallenge.info!!.forEach() {
                                    if(isWithinRange(it.date, today)) {
                                        challengeSteps.add(it)
                                    }
                                }
                                item.content = exposedOnlyGson.toJsonTree(challengeSteps).asJsonArray

                                var progress=0
                                for(challengeInfo in tempChallenge.info!!) {
                                    if(challengeInfo.point > 0) {
                                        progress += challengeInfo.point
                                    }
                                }
                                item.progress = progress - tempChallenge.usedPoints - tempChallenge.goal
                                uploadData.CONTENT.add(item)
                                addLastDataLog(tempChallenge, challengeSteps, logParams)
                            }
                            // HUNT uses the same positive-point sum without subtracting usedPoints
                            // or goal, so points 300 and 200 give progress 500.
                            ChallengeType.HUNT -> {
                                val challengeSteps:ArrayList<ChallengeData> = ArrayList<ChallengeData>()
                                tempChallenge.info!!.forEach() {
                                    if(isWithinRange(it.date, today)) {
                                        challengeSteps.add(it)
                                    }
                                }
                                item.content = exposedOnlyGson.toJsonTree(challengeSteps).asJsonArray

                                var progress=0
                                for(challengeInfo in tempChallenge.info!!) {
                                    if(challengeInfo.point > 0) {
                                        progress += challengeInfo.point
                                    }
                                }
                                item.progress = progress.toLong()
                                uploadData.CONTENT.add(item)
                                addLastDataLog(tempChallenge, challengeSteps, logParams)
                            }
                            // LOCAL leaves item.content unset; the filtered list is used only for
                            // the log. progress is the positive-point sum minus usedPoints.
                            ChallengeType.LOCAL -> {
                                val challengeSteps:ArrayList<ChallengeData> = ArrayList<ChallengeData>()
                                tempChallenge.info!!.forEach() {
                                    if(isWithinRange(it.date, today)) {
                                        challengeSteps.add(it)
                                    }
                                }

                                var progress=0
                                for(challengeInfo in tempChallenge.info!!) {
                                    if(challengeInfo.point > 0) {
                                        progress += challengeInfo.point
                                    }
                                }
                                item.progress = (progress - tempChallenge.usedPoints).toLong()
                                uploadData.CONTENT.add(item)
                                addLastDataLog(tempChallenge, challengeSteps, logParams)
                            }
                            else -> {

                            }
                        }
                    }
                }

                // An empty CONTENT list still serializes to an empty JSON array, so a null result
                // always means the input list was null.
                return gson.toJsonTree(uploadData.CONTENT)
            }

            return null
        }

        /**
         * addSteps is the day's total from the step source, not an increment: the stored step only
         * rises to it and never falls. With stepMax 10000 and a stored 4000, a total of 3000 keeps
         * 4000, while 12000 sets 10000 and marks the day complete. It returns true only when
         * isComplete changes from false to true. A null total leaves the step as it is apart from
         * the clamping below.
         */
        private fun addSteps(addSteps: Int?, challenge: Challenge, challengeData:ChallengeData, today:String): Boolean {
            var isCompleted: Boolean = false
            addSteps?.let { addSteps->
                if(addSteps >= challenge.stepMax) {
                    challengeData.step = challenge.stepMax
                    if(challengeData.date == today) {
                        challenge.todayStep = challenge.stepMax
                    }
                    if(false == challengeData.isComplete) {
                        isCompleted = true
                        challengeData.isComplete = true
                    }
                }
                else {
                    if(challengeData.step < addSteps) {
                        challengeData.step = addSteps
                    }
                    // todayStep mirrors the entry only when that entry's date is today.
                    if(challengeData.date == today) {
                        challenge.todayStep = challengeData.step
                    }
                }
            }
            // Every entry is clamped to [0, stepMax] even when no new total was given for its
            // date.
            if(challengeData.step < 0) {
                challengeData.step = 0
            }
            if(challengeData.step > challenge.stepMax) {
                challengeData.step = challenge.stepMax
            }
            return isCompleted
        }

        /**
         * Sets todayStep to the given total capped at stepMax; null leaves it as it is. Because
         * updateChallengeDailySteps calls it once per date, todayStep ends up as the value for the
         * last date processed.
         */
        private fun addStepsLocal(addSteps: Int?, challenge: Challenge): Unit {
            addSteps?.let { addSteps->
                if(addSteps >= challenge.stepMax) {
                    challenge.todayStep = challenge.stepMax
                }
                else {
                    challenge.todayStep = addSteps
                }
            }

        }

        /**
         * Adds addSteps to the info entry whose date equals `today`, caps that entry at stepMax,
         * clamps every entry to [0, stepMax] and stores the sum in challenge.step. With stepMax
         * 10000, entries 10000 and 6000 (today) and addSteps 5000, today becomes 10000 and
         * complete, and step becomes 20000. With no entry for today, it only re-sums. A null info
         * list throws.
         */
        fun calculateChallengeStep(today: String, addSteps: Int, challenge: Challenge):Boolean {

            var currentStep = 0
            var isCompleted=false
            challenge.info!!.forEach() { challengeData ->
                if(challengeData.date == today) {

                    if(challengeData.step + addSteps >= challenge.stepMax) {
                        challengeData.step = challenge.stepMax
                        challenge.todayStep = challenge.stepMax
                        if(false == challengeData.isComplete) {
                            isCompleted = true
                            challengeData.isComplete = true
                        }
                    }
                    else {
                        challengeData.step = challengeData.step + addSteps
                        challenge.todayStep = challengeData.step
                    }
                }
                if(challengeData.step < 0) {
                    challengeData.step = 0
                }
                if(challengeData.step > challenge.stepMax) {
                    challengeData.step = challenge.stepMax
                }
                currentStep += challengeData.step
            }
            challenge.step = currentStep.toLong()
            return isCompleted

        }

        /**
         * Unlike the info-based methods, this caps both the day and the total at stepMax. With
         * todayStep 7000, addSteps 5000, stepMax 10000 and priorSteps 3000, todayStep becomes
         * 10000 and step is 13000 capped to 10000.
         */
        fun calculateChallengeStepLocal(addSteps: Int, challenge: Challenge):Unit {

            var currentTodayStep = challenge.todayStep + addSteps
            if(currentTodayStep > challenge.stepMax) {
                currentTodayStep = challenge.stepMax
            }
            challenge.todayStep = currentTodayStep

            var currentStep = challenge.priorSteps + currentTodayStep
            if(currentStep >= challenge.stepMax) {
                currentStep = challenge.stepMax
            }
            challenge.step = currentStep.toLong()


        }

        /**
         * Copies id, state and step counts into an EventTableDTO and posts it through
         * postAtMainThread. When attendStatus is 2 both step fields are sent as 0. Callers pass
         * rewardType as ticket and goal as condition.
         */
        private fun postChallengeEvent(challenge: Challenge, ticket: Int, condition: Long) {

            val eventData = EventTableDTO()
            eventData.mEid = challenge.challengeId
            eventData.mStatus = challenge.state
            if(challenge.attendStatus == 2) {
                eventData.mStep = 0
                eventData.mTodayStepCount = 0
            }
            else {
                eventData.mStep = challenge.step.toLong()
                eventData.mTodayStepCount = challenge.todayStep
            }

            eventData.ticket = ticket
            eventData.mCondition = condition

            EventBusManager.getEventBus().postAtMainThread(
                EventBusManager.ChallengeChanged(
                    eventData
                )
            )
        }

        private fun postChallengePointEvent(challenge: Challenge, today:String) {
            // The code reads index 0 as the total points and index 1 as today's points.
            val mileageInfo = ChallengeRepository.calculateChallengePoint(challenge, today)

            val total = mileageInfo[0]
            val todayPoint = mileageInfo[1]
            val eventData = EventTableDTO()
            eventData.mEid = challenge.challengeId
            // mStep is sent unchanged even when attendStatus is 2, unlike postChallengeEvent,
            // which zeroes it.
            eventData.mStep = challenge.step!!
            eventData.mStatus = challenge.state
            eventData.ticket = challenge.rewardType
            if(challenge.attendStatus == 2) {
                eventData.mTodayStepCount = 0
            }
            else {
                eventData.mTodayStepCount = challenge.todayStep
            }

            if(challenge.attendStatus == 2) {
                eventData.mTotalPoint = 0
            }
            else {
                // HUNT shows its raw total. Other types subtract usedPoints and goal, which gives
                // the same value convertChallengeToUpload sends as POINT progress when both sides
                // count the same points.
                if(challenge.type == ChallengeType.HUNT.typeCode){
                    eventData.mTotalPoint = total
                }
                else {
                    eventData.mTotalPoint = total - challenge.usedPoints - challenge.goal.toInt()
                }
            }
            if(challenge.attendStatus == 2) {
                eventData.mTodayPoint = 0
            }
            else {
                eventData.mTodayPoint = todayPoint
            }

            // Point events carry stepMax as the condition, not goal.
            eventData.mCondition = challenge.stepMax.toLong()
            EventBusManager.getEventBus().postAtMainThread(
                EventBusManager.ChallengeChanged(
                    eventData
                )
            )
        }



        /**
         * Same event layout as postChallengePointEvent but with LOCAL point rules and
         * ChallengeRepository.calculateChallengePointLocal as the source.
         */
        private fun postChallengePointEventLocal(challenge: Challenge, today:String) {
            val mileageInfo = ChallengeRepository.calculateChallengePointLocal(challenge, today)

            val total = mileageInfo[0]
            val todayPoint = mileageInfo[1]
            val eventData = EventTableDTO()
            eventData.mEid = challenge.challengeId
            eventData.mStep = challenge.step!!
            eventData.mStatus = challenge.state
            eventData.ticket = challenge.rewardType
            if(challenge.attendStatus == 2) {
                eventData.mTodayStepCount = 0
            }
            else {
                eventData.mTodayStepCount = challenge.todayStep
            }

            if(challenge.attendStatus == 2) {
                eventData.mTotalPoint = 0
            }
            else {
                // The shown total is total minus usedPoints, capped at stepGoal when stepGoal is
                // positive. If total is below todayPoint, todayPoint replaces it and overrides the
                // cap. For example, total 5000, usedPoints 1000 and stepGoal 3000 give 3000, and
                // total 200 with todayPoint 500 gives 500.
                var point = total - challenge.usedPoints
                if(point > challenge.stepGoal && challenge.stepGoal > 0) {
                    point = challenge.stepGoal.toInt()
                }
                if(total < todayPoint){
                    point = todayPoint
                }
                eventData.mTotalPoint = point
            }
            if(challenge.attendStatus == 2) {
                eventData.mTodayPoint = 0
            }
            else {
                eventData.mTodayPoint = todayPoint
            }

            eventData.mCondition = challenge.stepMax.toLong()
            EventBusManager.getEventBus().postAtMainThread(
                EventBusManager.ChallengeChanged(
                    eventData
                )
            )
        }


        /**
         * Takes the last three entries in list order, or the whole list when it has fewer than
         * three; it does not sort by date.
         */
        private fun getLastThreeChallengeDates(challengeInfo: ArrayList<ChallengeData>): ArrayList<ChallengeData> {
            val latestThreeChallengeDates = ArrayList<ChallengeData>()
            if (challengeInfo.size >= 3) {
                latestThreeChallengeDates.add(challengeInfo[challengeInfo.size - 3])
                latestThreeChallengeDates.add(challengeInfo[challengeInfo.size - 2])
                latestThreeChallengeDates.add(challengeInfo[challengeInfo.size - 1])
            } else {
                latestThreeChallengeDates.addAll(challengeInfo)
            }
            return latestThreeChallengeDates
        }

        /**
         * Writes "date:step," pairs under step_<challengeId>. An empty list writes nothing, and
         * any exception is ignored so logging cannot stop the upload build.
         */
        private fun addLastDataLog(tempChallenge: Challenge, challengeSteps:ArrayList<ChallengeData>, logParams: Bundle) {
            try {
                val latestThreeChallengeDates = getLastThreeChallengeDates(challengeSteps)

                val sb = StringBuilder()
                latestThreeChallengeDates.forEach {
                    sb.append(it.date).append(":").append(it.step).append(",")
                }
                if(sb.length > 0) {
                    addLog("step_${tempChallenge.challengeId}", sb.toString(), logParams)
                }
            }
            catch (e: Exception) {

            }

        }

        /**
         * Locks on the Bundle because Bundle does no locking of its own. A repeated key overwrites
         * the earlier value, and any failure is ignored.
         */
        private fun addLog(key: String, value: String, logParams: Bundle) {
            try {
                synchronized(logParams) { logParams.putString(key, value) }
            }
            catch (e:Exception) {
            }
        }


        /**
         * Both strings must be exactly 10 characters, or the result is false; they are parsed as
         * ISO dates by Joda LocalDate. The result is true when `date` is no earlier than the day
         * before endDate. With endDate on day 10, day 9 and day 10 pass and day 8 fails. A
         * 10-character string that is not a valid date makes LocalDate.parse throw.
         */
        fun isWithinRange(date: String, endDate:String): Boolean {
            if(date.length == 10 && endDate.length ==10) {
                var lastWalkingDate = LocalDate.parse(date)

                val today = LocalDate.parse(endDate)
                val refreshIntervalDate =
                    today.minusDays(1)

                return !lastWalkingDate.isBefore(refreshIntervalDate)
            }
            return false
        }

        /**
         * True means "leave this challenge out". With a viewEndTime, it skips when endTime is
         * before currentTime and viewEndTime is either before currentTime or before endTime. A
         * challenge that ended seven hours ago but is viewable until after the cutoff is kept.
         * Without a viewEndTime, endTime alone decides.
         */
        fun CheckNotUpdateDate(updateChallenge: Challenge, challengeId: String, currentTime:Long): Boolean {
            if(updateChallenge.challengeId == challengeId) {
                return false
            }
            if(updateChallenge.viewEndTime != null) {

                if (updateChallenge.viewEndTime.time < currentTime && updateChallenge.endTime.time < currentTime) {
                    return true
                } else if (updateChallenge.viewEndTime.before(updateChallenge.endTime) && updateChallenge.endTime.time < currentTime) {
                    return true
                }
            }
            else {
                if(updateChallenge.endTime.time < currentTime) {
                    return true
                }
            }

            return false
        }

        /**
         * Keeps entries dated on or after the start of targetDate's day and keeps their order,
         * because mutableMapOf preserves insertion order. A key that does not parse as yyyy-MM-dd
         * throws ParseException, which ends the caller's whole update.
         */
        @Throws(ParseException::class)
        fun removeStepsBeforeDate(stepMap: Map<String, Int>, targetDate: Date): Map<String, Int> {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
            val filteredMap = mutableMapOf<String, Int>()

            for ((dateString, step) in stepMap) {
                val date = dateFormat.parse(dateString)
                if (date != null && !date.before(stripTime(targetDate))) {
                    filteredMap[dateString] = step
                }
            }

            return filteredMap
        }

        /**
         * Midnight is taken in the device's default time zone, while the other calendars in this
         * file use Asia/Seoul.
         */
        fun stripTime(date: Date): Date {
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.time
        }


        fun updateChallengeDailySteps(context: Context, stepList: List<Pair<String, Int>>) {
            try {
                val stepMap = stepList.toMap()
                val todayDateTime = System.currentTimeMillis()
                val challengeList = BehaviorWorker.challengeList
                val sdf: SimpleDateFormat = DateTimeUtils.dateFormatKorea
                val attendCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
                // Today's date string; addSteps compares entry dates with it to decide which entry
                // drives todayStep.
                val attendTime = sdf.format(attendCalendar.timeInMillis)

                for (challenge in challengeList) {
                    val challengeType = ChallengeType.getChallengeType(challenge.type)
                    // LOCAL challenges are never removed here, and other types are removed once
                    // TimeConstant.THIRTY_DAYS has passed since endTime. A removal is logged to
                    // FirebaseLog, and the challenge gets no step update.
                    if (challenge.endTime.time + TimeConstant.THIRTY_DAYS < todayDateTime && challenge.type!= ChallengeType.LOCAL.typeCode) {
                        val logParams = Bundle()
                        logParams.putString("removeChallenge", challenge.challengeId)
                        logParams.putString("diviceTime", todayDateTime.toString())
                        logParams.putString("endtime", challenge.endTime.time.toString())
                        FirebaseLog.addLog(context, logParams)
                        val challengeHelper = ChallengeHelper(context as WalkONApplication)
                        challengeHelper.removeChallengeDataFromDB(challenge, "30 days after a challenge is closed@" + ChallengeManager.javaClass.simpleName)
                        challengeHelper.removeChallengePreferences(challenge)
                        continue
                    }
                    val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
                    val attendCalendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
                    val attendTimeCalendar= Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
                    attendTimeCalendar.time = challenge.attendTime

                    calendar.time = challenge.updateTime
                    // Same day-change reset as updateChallengeSteps, including the asynchronous
                    // walkway clearing for COURSE_DAILY.
                    if (sdf.format(calendar.time) != sdf.format(attendCalendar.time)) {
                        challenge.todayStep = 0
                        challenge.scratchCount = 0
                        if(challengeType == ChallengeType.COURSE_DAILY) {
                            challenge.state = 0
                            val application: WalkONApplication = context as WalkONApplication
                            val walkonDatabase = application.getWalkonDatabase()
                            CoroutineScope(Dispatchers.IO).launch {
                                walkonDatabase!!.getWalkwayCampaign(challenge.challengeId)?.let { walkway ->
                                    walkonDatabase.clearWalkwayPoint(walkway.id)
                                    walkonDatabase.updateWalkwayState(0, walkway.id)
                                }
                            }
                        }
                    }

                    val currentDate = Date()
                    if (currentDate.after(challenge.updateTime)) {
                        challenge.updateTime = currentDate
                    }
                    // Step totals dated before the challenge's attendTime day are dropped, so days
                    // before joining never count.
                    var stepInfo = removeStepsBeforeDate(stepMap, challenge.attendTime)
                    when (challengeType) {
                        ChallengeType.PHOTO -> {
                            var currentStep = 0
                            // Each info entry takes the total for its own date; entries with no
                            // total are only clamped. The sum of all entries becomes step, and
                            // then goal caps it.
                            challenge.info!!.forEach() { challengeData ->
                                val addSteps = stepInfo[challengeData.date]
                                addSteps(addSteps, challenge, challengeData, attendTime)
                                currentStep += challengeData.step
                            }
                            challenge.step = currentStep.toLong()

                            if (challenge.step > challenge.goal) {
                                challenge.step = challenge.goal
                            }
                            if (challenge.state == 0 && challenge.step >= challenge.goal) {
                                challenge.state = 1
                                challenge.scratchCount = 1
                            }
                            postChallengeEvent(challenge, challenge.rewardType, challenge.goal)
                        }
                        ChallengeType.AUDIO, ChallengeType.STEPS -> {
                            var currentStep = 0
                            challenge.info!!.forEach() { challengeData ->
                                val addSteps = stepInfo[challengeData.date]
                                addSteps(addSteps, challenge, challengeData, attendTime)
                                currentStep += challengeData.step
                            }
                            challenge.step = currentStep.toLong()
                            if (challenge.step > challenge.goal) {
                                challenge.step = challenge.goal
                            }
                            if (challenge.state == 0 && challenge.step >= challenge.goal) {
                                challenge.state = 1
                                challenge.scratchCount = 1
                            }

                            postChallengeEvent(challenge, challenge.rewardType, challenge.goal)
                        }
                        // Same per-day summing as STEPS, but with no goal cap and no state change.
                        ChallengeType.DONATION -> {
                            var currentStep = 0
                            challenge.info!!.forEach() { challengeData ->
                                val addSteps = stepInfo[challengeData.date]
                                addSteps(addSteps, challenge, challengeData, attendTime)
                                currentStep += challengeData.step
                            }
                            challenge.step = currentStep.toLong()
                            postChallengeEvent(challenge, challenge.rewardType, challenge.goal)
                        }
                        // POINT and HUNT share the per-day summing here; their difference shows
                        // only in postChallengePointEvent.
                        ChallengeType.POINT, ChallengeType.HUNT -> {
                            var currentStep = 0
                            challenge.info!!.forEach() { challengeData ->
                                val addSteps = stepInfo[challengeData.date]
                                addSteps(addSteps, challenge, challengeData, attendTime)

                                currentStep += challengeData.step
                            }
                            challenge.step = currentStep.toLong()
                            postChallengePointEvent(challenge, attendTime)
                        }
                        ChallengeType.LOCAL -> {
                            var currentStep = 0
                            // Every date on or after the challenge's start date adds its raw total
                            // to step, without a cap, while todayStep takes the capped value of
                            // the last such date. With totals 4000 and 12000 and stepMax 10000,
                            // step is 16000 and todayStep is 10000.
                            stepInfo.forEach {
                                val date = it.key
                                val step = it.value

                                // The string from WalkOnV2Util.convertDatePeriodDateHyphen must
                                // parse with CheckDate's yyyy-MM-dd pattern, or a ParseException
                                // ends the update.
                                if(ChallengeManager.CheckDate(date, WalkOnV2Util.convertDatePeriodDateHyphen(challenge.startTime.time))) {
                                    addStepsLocal(step, challenge)
                                    currentStep += step
                                }
                            }
                            challenge.step = currentStep.toLong()

                            postChallengePointEventLocal(challenge, attendTime)
                        }
                        else -> {
                        }
                    }
                }
            }
            catch (e: java.lang.Exception) {
                TestManager.addLog(context , "챌린지 업데이트 오류 ${e.message}")
            }
        }

        @Throws(ParseException::class)
        fun CheckDate(date1: String, date2: String): Boolean {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val dt1: Date = dateFormat.parse(date1)
            val dt2: Date = dateFormat.parse(date2)

            if(dt1.compareTo(dt2) >= 0) {
                return true
            }
            return false
        }

        /**
         * Builds one ChallengeData per Asia/Seoul calendar day from startTime's day to endTime's
         * day inclusive. For a start on day 1 and an end on day 3, the first pass adds day 1 and
         * then day 2, the second adds day 3, and the third sees the end date and stops.
         */
        fun getChallengeDayList(startTime: Long, endTime: Long): ArrayList<ChallengeData> {
            val sdf: SimpleDateFormat = DateTimeUtils.dateFormatKorea

            var startDate = sdf.format(startTime)
            var endDate = sdf.format(endTime)
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
            calendar.timeInMillis = startTime

            val challengeInfo = ArrayList<ChallengeData>()
            // A second stop condition: the loop also ends once the calendar passes endTime plus
            // TimeConstant.ONE_DAY, after adding that day, in case the formatted dates never
            // match.
            val maxDate = endTime + TimeConstant.ONE_DAY
            // A challenge that starts and ends on the same day gets exactly one entry.
            if(startDate == endDate) {
                val challengeData = ChallengeData(sdf.format(startTime))
                challengeInfo.add(challengeData)
            }
            else {
                var isSecond=false
                while (true) {
                    if(startDate == endDate) {
                        break;
                    }
                    // The start day is added only once, on the first pass, before the calendar is
                    // advanced.
                    if(isSecond==false){
                        val challengeData = ChallengeData(sdf.format(startTime))
                        challengeInfo.add(challengeData)
                        isSecond = true
                    }
                    calendar.add(Calendar.DATE, 1);
                    startDate = sdf.format(calendar.timeInMillis)

                    val challengeData = ChallengeData(sdf.format(calendar.timeInMillis))
                    challengeInfo.add(challengeData)

                    if(maxDate < calendar.timeInMillis) {
                        break;
                    }
                }
            }
            return challengeInfo
        }
    }
}
