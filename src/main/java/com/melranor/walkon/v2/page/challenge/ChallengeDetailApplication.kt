/*
 * Applies a loaded challenge-detail response to the repository. It emits the challenge and rewards
 * into the repository's flows and seeds progress and spot items. It then branches on challenge
 * type to add audio, load hunt field info or reset course progress. It finishes by clearing
 * loading, logging a view event and filling rank filters once. On a first load of an attended
 * challenge, it also reads the card-expand preference.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.response.ChallengeDetailResponseData

suspend fun applyChallengeDetail(
    repository: ChallengeRepository,
    response: ChallengeDetailResponseData,
    challengeId: String?,
    firstLoaded: Boolean
) {
    // Read before the emit below replaces the challenge state, so this value belongs to the
    // previously loaded challenge, not the new one.
    val galleryResponse = repository.challenge.value.data?.USE_GALLERY
    "deliverResponse: $galleryResponse"
    repository.challenge.emit(ApiState.Success(response.CHALLENGE))
    repository.rewards.emit(response.REWARDS)

    repository.setInitialProgress(response.CHALLENGE)
    repository.setSpotItems(response.CHALLENGE)

    if (!response.CHALLENGE.popupMsg.isNullOrEmpty()) {
        repository.showChallengePopup(response.CHALLENGE.popupMsg)
    }
    if (response.CHALLENGE.CHALLENGE_TYPE == ChallengeManager.ChallengeType.AUDIO.typeCode) {
        repository.challengeHelper.addAudio(response.CHALLENGE)
    } else if (response.CHALLENGE.CHALLENGE_TYPE == ChallengeManager.ChallengeType.HUNT.typeCode) {
        // The whole field is shown only when IS_ATTENDED and ATTEND_STATUS both equal 1; attended
        // with status 0 gives false.
        val showWholeField = response.CHALLENGE.IS_ATTENDED == 1 && response.CHALLENGE.ATTEND_STATUS == 1
        repository.getFieldInfo(
            challengeId, response.CHALLENGE.CHALLENGE_FIELD_ID, showWholeField
        )
    } else if (response.CHALLENGE.CHALLENGE_TYPE == ChallengeManager.ChallengeType.COURSE.typeCode ||
        response.CHALLENGE.CHALLENGE_TYPE == ChallengeManager.ChallengeType.COURSE_DAILY.typeCode ||
        response.CHALLENGE.CHALLENGE_TYPE == ChallengeManager.ChallengeType.STAMP.typeCode
    ) {
        // The attend time is scaled by 1000 before the reset, so 60 is passed as 60000.
        repository.challengeHelper.ChallengeCourseReset(
            response.CHALLENGE.CHALLENGE_ID,
            response.CHALLENGE.CHALLENGE_ATTEND_TIME * 1000
        )
        repository.setInitialProgress(response.CHALLENGE)// 여기서도 reset 해야함
    }
    repository.updateIsLoadingStatus(false)
    repository.postEvent(Event.AddSelectLogEvent(
        "ChallengeView",
        if (response.CHALLENGE.CHALLENGE_TITLE == null) "challenge w/ no title" else response.CHALLENGE.CHALLENGE_TITLE,
        Integer.toString(response.CHALLENGE.CHALLENGE_TYPE)
    ))

    // Filters are copied only while the list is empty, so repeated detail loads don't append
    // duplicates.
    if (repository.rankFilterList.isEmpty()) {
        repository.rankFilterList.addAll(repository.rankFilters)
    }

    if (firstLoaded) {
        if (response.CHALLENGE.IS_ATTENDED == 1 && response.CHALLENGE.ATTEND_STATUS == 1) {// 참여중일 때 실행
            repository.getCardExpandPreference()
        }
    }
}
