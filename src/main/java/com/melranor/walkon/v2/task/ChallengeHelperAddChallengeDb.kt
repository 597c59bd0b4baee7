/*
 * Builds a Challenge entity from an attend response and stores it. Fields are copied from the
 * response's challenge info, and a day list is derived from the start and end times. A per-type
 * step follows: step calculation for most types, and walkway or stamp setup for course and stamp
 * types. Prior steps and attend time are then set and the row is inserted. Finally an analytics
 * event summarising the insert is sent and a challenge log entry is saved.
 */
package com.melranor.walkon.v2.task

import android.os.Bundle
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.FirebaseLog
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.api.response.ChallengeAttendResponseData
import java.util.ArrayList
import java.util.Date

/**
 * Each !! throws a NullPointerException if the response has no challenge info or lacks a copied
 * field, so nothing is inserted in that case.
 */
internal fun ChallengeHelper.addChallengeDBCoroutine(challengeInfo: ChallengeAttendResponseData, priorSteps: Int, attendTime: Long) {
    val challenge = Challenge()
    val listData = challengeInfo.challengeInfo
    challenge.type = listData?.getCHALLENGE_TYPE()!!
    challenge.challengeId = listData?.getCHALLENGE_ID()!!
    challenge.sponsorId = listData?.getCHALLENGE_SPONSORED()!!
    challenge.name = listData?.getCHALLENGE_TITLE()!!
    challenge.goal = listData?.getCHALLENGE_GOAL()!!

    // stimeMs and etimeMs are used directly as epoch milliseconds, unlike the view times below,
    // which are multiplied from seconds.
    challenge.startTime = Date(listData?.stimeMs!!)
    challenge.endTime = Date(listData?.etimeMs!!)
    challenge.groupId = listData?.getCHALLENGE_GROUP_ID()!!
    challenge.rewardType = listData?.getCHALLENGE_REWARD_TYPE()!!
    challenge.stepPerPoint = listData?.getCHALLENGE_STEPS_PER_POINT()!!
    challenge.stepMin = listData?.getCHALLENGE_STEPS_MIN()!!
    challenge.stepMax = listData?.getCHALLENGE_STEPS_MAX()!!
    challenge.stepGoal = listData?.getSTEP_GOAL()!!
    challenge.gpsGoal = listData?.getGPS_GOAL()!!

    challenge.attendStatus = listData?.getATTEND_STATUS()!!

    //챌린지 이벤트 조회기간 (초 단위 -> ms)
    challenge.viewStartTime = Date(listData?.getCHALLENGE_VIEW_STIME()!! * 1000)
    // For example, a view end of 60 becomes Date(60000).
    challenge.viewEndTime = Date(listData?.getCHALLENGE_VIEW_ETIME()!! * 1000)

    //챌린지 info
    challenge.info = ChallengeManager.getChallengeDayList(challenge.startTime.time, challenge.endTime.time)

    // The day list is set just above, before this switch. COURSE and STAMP replace it with an
    // empty list, and COURSE_DAILY keeps it. Types that match no branch get no type-specific
    // setup.
    when (ChallengeManager.ChallengeType.getChallengeType(challenge.type)) {
        ChallengeManager.ChallengeType.STEPS -> {
            // STEPS, DONATION, POINT, AUDIO and HUNT share the same calculation from today's Korea
            // date string and the prior steps.
            val date = DateUtils.getDateStringKorea()
            ChallengeManager.calculateChallengeStep(date, priorSteps, challenge)
        }
        ChallengeManager.ChallengeType.DONATION-> {
            val date = DateUtils.getDateStringKorea()
            ChallengeManager.calculateChallengeStep(date, priorSteps, challenge)
        }
        ChallengeManager.ChallengeType.POINT -> {
            val date = DateUtils.getDateStringKorea()
            ChallengeManager.calculateChallengeStep(date, priorSteps, challenge)
        }
        ChallengeManager.ChallengeType.COURSE -> {
            challenge.info = ArrayList()
            // listData cannot be null here, because the !! calls above would already have thrown,
            // so addWalkway always runs.
            listData?.let {
                addWalkway(it)
            }
        }
        ChallengeManager.ChallengeType.COURSE_DAILY -> {
            listData?.let {
                addWalkway(it)
            }
        }
        ChallengeManager.ChallengeType.STAMP -> {
            challenge.info = ArrayList()
            challenge.progressNoti = 0
            listData?.let {
                addStamp(it)
            }
        }
        ChallengeManager.ChallengeType.AUDIO -> {
            val date = DateUtils.getDateStringKorea()
            ChallengeManager.calculateChallengeStep(date, priorSteps, challenge)
        }
        ChallengeManager.ChallengeType.HUNT -> {
            val date = DateUtils.getDateStringKorea()
            ChallengeManager.calculateChallengeStep(date, priorSteps, challenge)
        }
        ChallengeManager.ChallengeType.LOCAL -> {
            // LOCAL uses a separate calculation that takes no date string.
            ChallengeManager.calculateChallengeStepLocal(priorSteps, challenge)
        }
        else -> { }
    }

    //사전 걸음수 저장
    challenge.priorSteps = priorSteps

    //참여 시간 갱신.
    challenge.attendTime = Date(attendTime)
    // The insert's return value is only used in the analytics text below.
    val result = database.insertChallenge(challenge)

    //챌린지 정보
    try {
        // The payload reads like
        // "id:<id>,db:<result>,sd:<yyyyMMdd>,ed:<yyyyMMdd>,cl:<n>,time:<now>", where cl is the
        // size of challenge.info at insert time.
        val sd = DateUtils.getDateformat(challenge.startTime.time, "yyyyMMdd")
        val ed = DateUtils.getDateformat(challenge.endTime.time, "yyyyMMdd")
        val evParam = Bundle()
        evParam.putString(
            "insertChallenge"
            ,"id:" + challenge.challengeId
                + ",db:" + result + ",sd:" + sd + ",ed:" + ed + ",cl:" + challenge.info.size.toString()
                    + ",time:" + DateUtils.getDateformat(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss")
        )
        FirebaseLog.addLog(application.applicationContext, evParam)
    } catch (e: Exception) {
        WalkOnUtils.logException(e)
        ChallengeErrorLog(challenge.challengeId ?: "", "ErrorInsertChallenge")
    }

    // Saved with code 0 after the insert; the removal path uses code 4.
    saveChallengeLogData(challenge, "addChallengeByUser", 0, attendTime)
}
