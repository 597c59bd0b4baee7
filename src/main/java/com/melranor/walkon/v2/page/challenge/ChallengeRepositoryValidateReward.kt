/*
 * Looks up a challenge by id in BehaviorWorker.challengeList and, if found, passes it with the
 * reward to validateTime; an unknown id does nothing.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.v2.task.BehaviorWorker
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData

internal fun ChallengeRepository.validateRewardById(id: String, reward: ChallengeRewardsData) {
    BehaviorWorker.challengeList.find { it.challengeId == id }?.let { challenge ->
        validateTime(challenge, reward)
    }
}
