/*
 * Builds the spot list for a challenge map from its detail data and emits it to spotItems. Stamp
 * challenges contribute converted CHALLENGE_COURSE.STAMPS entries, while COURSE and COURSE_DAILY
 * challenges contribute converted CHALLENGE_COURSE_SPOT entries.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData

internal suspend fun ChallengeRepository.setSpotItems(challenge: ChallengeInDetailData) {
    val list = mutableListOf<ChallengeSpot>()
    // 챌린지 타입에 따라 스탬프타입에는 스탬프, 코스 타입에는 스팟으로 뿌려진다.
    if (challenge.CHALLENGE_TYPE == ChallengeManager.ChallengeType.STAMP.typeCode) {
        val convData = challenge.CHALLENGE_COURSE.STAMPS.map {
            convertStampData(it)
        }
        list.addAll(convData)

    } else if (challenge.CHALLENGE_TYPE == ChallengeManager.ChallengeType.COURSE.typeCode || challenge.CHALLENGE_TYPE == ChallengeManager.ChallengeType.COURSE_DAILY.typeCode) {
        val convData = challenge.CHALLENGE_COURSE_SPOT.map {
            convertSpotData(it)
        }
        list.addAll(convData)
    }

    // For a type that matches neither branch, an empty list is still emitted.
    spotItems.emit(list)
}
