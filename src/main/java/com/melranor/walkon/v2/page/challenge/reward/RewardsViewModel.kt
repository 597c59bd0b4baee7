/*
 * Exposes the challenge repository's state to the rewards screen and forwards every reward action
 * back to it, keeping no state of its own. The challenge detail, rewards list, reward-in-progress
 * flag, loading flag and event flow all come straight from the repository. attachEventBus and
 * detachEventBus should be called as a pair around the screen's active period. validateReward can
 * only run once the challenge detail has loaded.
 */
package com.melranor.walkon.v2.page.challenge.reward

import androidx.lifecycle.ViewModel
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeRepository
import com.melranor.walkon.v2.page.challenge.Event
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow

class RewardsViewModel(private val repository: ChallengeRepository) : ViewModel() {
    val challenge: MutableStateFlow<ApiState<ChallengeInDetailData>> = repository.getChallenge()
    val rewards: MutableStateFlow<List<ChallengeRewardsData>> = repository.getRewards()
    val eventFlow: SharedFlow<Event> = repository.getEventFlow()

    val rewardInProcess: MutableStateFlow<Boolean> = repository.getRewardInPrecess()

    val showProgressIndicator = repository.isLoading()

    /**
     * Attaching the bus also triggers a walkway update, so every attach refreshes that data.
     */
    fun attachEventBus() {
        repository.attachEventBus()
        repository.updateWalkway()
    }

    fun convertRewardItem(reward: ChallengeRewardsData): WalkOnNet.Response.Parser.GiftItemsList.GiftItems =
            repository.convertRewardItem(reward)


    fun detachEventBus() {
        repository.detachEventBus()
    }

    fun validateReward(reward: ChallengeRewardsData) {
        // Needs a loaded challenge: if the state's data is still null, the !! throws a
        // NullPointerException before the repository is called.
        repository.validateReward(challenge.value.data!!.CHALLENGE_ID, reward)
    }

    /**
     * The reward is not granted here; the call is handed to the repository's location check, using
     * the local Challenge entity rather than the loaded detail.
     */
    fun getReward(reward: ChallengeRewardsData, challenge: Challenge) {
        repository.validateLocation(reward, challenge)
    }

}
