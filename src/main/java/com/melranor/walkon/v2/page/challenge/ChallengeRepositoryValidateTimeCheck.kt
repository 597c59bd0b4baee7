/*
 * Calls confirmExchange for the reward only when validateProgress accepts the challenge and
 * reward; otherwise nothing happens.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData

internal fun ChallengeRepository.validateTimeCheck(challenge: Challenge, reward: ChallengeRewardsData) {
    if (validateProgress(challenge, reward)) {
        confirmExchange(challenge, reward)
    }
}
