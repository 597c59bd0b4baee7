/*
 * Opens the current audio's detail, but only when the view model has an audio state whose value is
 * non-null.
 */
package com.melranor.walkon.v2.page.challenge.reward

class MoveAudioDetailAction(private val rewardActivity: RewardDetailsActivity) : () -> Unit {

    override fun invoke() {
        rewardActivity.audioViewModel.audioState?.let { audioState ->
            audioState.value?.let {
                rewardActivity.audioViewModel.moveCurrentAudioDetail()
            }
        }
    }
}
