/*
 * Toggles audio pause and play by launching the view model's call in the given coroutine scope, so
 * invoking this does not wait for it.
 */
package com.melranor.walkon.v2.page.challenge.reward

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PausePlayAudioLauncher(
    private val scope: CoroutineScope,
    private val rewardActivity: RewardDetailsActivity
) : () -> Unit {

    override fun invoke() {
        scope.launch {
            rewardActivity.audioViewModel.pausePlayAudio()
        }
    }
}
