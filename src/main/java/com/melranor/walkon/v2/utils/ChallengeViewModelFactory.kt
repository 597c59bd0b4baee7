/*
 * Creates the challenge-section view models, and every one of them receives the same
 * ChallengeRepository given to the factory.
 */
package com.melranor.walkon.v2.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melranor.walkon.v2.page.challenge.ChallengeMapViewModel
import com.melranor.walkon.v2.page.challenge.ChallengeRepository
import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import com.melranor.walkon.v2.page.challenge.audio.AudioViewModel
import com.melranor.walkon.v2.page.challenge.local.ChallengeLocalMapViewModel
import com.melranor.walkon.v2.page.challenge.reward.RewardDetailsViewModel
import com.melranor.walkon.v2.page.challenge.reward.RewardsViewModel

class ChallengeViewModelFactory(
    private val repository: ChallengeRepository
) : ViewModelProvider.Factory {
    /**
     * A ViewModelProvider calls this with the class it wants; the factory has no state besides the
     * shared repository.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // The unchecked cast to T holds because each branch builds exactly the class that was
        // compared. Any other class throws an IllegalArgumentException with no message.
        return when {
            // This is exact class equality, so a subclass or supertype of these view models is not
            // matched, unlike the isAssignableFrom checks in ViewModelFactory.
            modelClass == ChallengeViewModel::class.java -> {
                ChallengeViewModel(repository)
            }
            modelClass == ChallengeMapViewModel::class.java -> {
                ChallengeMapViewModel(repository)
            }
            modelClass == ChallengeLocalMapViewModel::class.java -> {
                ChallengeLocalMapViewModel(repository)
            }
            modelClass == RewardsViewModel::class.java -> {
                RewardsViewModel(repository)
            }
            modelClass == AudioViewModel::class.java -> {
                AudioViewModel(repository)
            }
            modelClass == RewardDetailsViewModel::class.java -> {
                RewardDetailsViewModel(repository)
            }
            else -> throw IllegalArgumentException()
        } as T
    }
}
