/*
 * Gives the reward details screen the repository's challenge, rewards, loading and event streams.
 * Location and server validation are delegated to the repository. The view model holds its own
 * rewardItem flow for the selected reward. Reward clicks are sent directly as an authenticated
 * request on the shared network queue, without going through the repository.
 */
package com.melranor.walkon.v2.page.challenge.reward

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeRepository
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RewardDetailsViewModel(private val repository: ChallengeRepository) :
    ViewModel() {

    val challenge = repository.challenge

    val rewards = repository.rewards

    val isLoading = repository.isLoading

    /**
     * Starts as null. Only setRewardItem writes to it, and the public setter is private.
     */
    var rewardItem = MutableStateFlow<ChallengeRewardsData?>(null)
        private set

    val eventFlow = repository.eventFlow

    /**
     *  리워드 획득을 요청한다.
     */
    fun getReward(reward: ChallengeRewardsData, challenge: Challenge) {
        repository.validateLocation(reward, challenge)
    }

    @Suppress("UNUSED")
    fun getRewardsById(id: String): ChallengeRewardsData? {
        // Returns the first reward whose REWARD_ID matches, in list order. If the list is empty or
        // nothing matches, it returns null.
        val rewardsList = rewards.value

        // ID가 일치하는 리워드 필터링
        val rewardsListById = mutableListOf<ChallengeRewardsData>()
        for (reward in rewardsList) {
            if (reward.REWARD_ID == id) {
                rewardsListById.add(reward)
            }
        }

        return if (rewardsListById.count() > 0) {
            rewardsListById[0]
        } else {
            null
        }
    }

    /**
     * 리워드 클릭 정보를 전송한다.
     */
    fun rewardClick(context: Context, rewardId: String) {
        val url = WalkOnNet.Url.CHALLENGE_REWARD_CLICK

        val clickRequest = object : AuthRequest<Any>(context, url) {
            // Only calls the superclass handler, so the response is not used here.
            override fun deliverResponse(response: Any?) {
                super.deliverResponse(response)
            }
        }

        // The request body carries only the reward id.
        clickRequest.setBodyArgs(rewardId)
        NetworkManager.getInstance(context).queue.add(clickRequest)
    }

    fun setRewardItem(challengeRewards: ChallengeRewardsData?) {
        // The new value appears after the launched coroutine runs, not when this call returns.
        viewModelScope.launch {
            rewardItem.emit(challengeRewards)
        }
    }

    /**
     *  리워드에 대한 서버 유효성 검증을 진행한다.
     */
    fun validateReward(reward: ChallengeRewardsData) {
        // The challenge data must already be loaded, because the !! throws a NullPointerException
        // when data is null.
        repository.validateReward(challenge.value.data!!.CHALLENGE_ID, reward)
    }

    companion object
}
