/*
 * Deletes a challenge and its related local data, then records the removal. Location-based
 * challenges first lose the walkway points and walkway found by their walkway campaign's id, and
 * hunt challenges lose their characters. The challenge row is then deleted, a challenge log with
 * code 4 is saved and an analytics event is sent.
 */
package com.melranor.walkon.v2.task

import android.os.Bundle
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.utils.FirebaseLog

internal fun ChallengeHelper.removeChallengeDataFromDBCoroutine(challenge: Challenge, calledFrom: String) {
    //gps 기반 이면!!!!
    if(ChallengeManager.ChallengeType.isLocationBased(challenge.type)) {
        //walkway_campaign 에서 id 를 기준으로 walkway point 를 날리기 위함
        val walkwayCampaign = database.getWalkwayCampaign(challenge.challengeId)

        //walkway point
        walkwayCampaign?.let {
            // Both deletes use the campaign's id, and a missing campaign skips both.
            database.deleteWalkwayPoint(it.id)
            database.deleteWalkway(it.id)
        }
    }

    //헌트 챌린지면 캐릭터 삭제
    if(ChallengeManager.ChallengeType.getChallengeType(challenge.type) == ChallengeManager.ChallengeType.HUNT) {
        database.deleteCharacters(challenge.challengeId)
    }

    //챌린지 삭제
    database.deleteChallenge(challenge)
    saveChallengeLogData(
        challenge
        , "removeChallengeFromDB / $calledFrom"
        , 4
        , null)

    val evParam = Bundle()
    // The id and caller name are joined with no separator.
    evParam.putString("removeChallengeFromDB"
        , challenge.challengeId + calledFrom)
    FirebaseLog.addLog(application.applicationContext, evParam)
}
