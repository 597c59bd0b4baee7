/*
 * Toggles pause and play on the view model in a coroutine launched in the given scope, so the call
 * is cancelled along with that scope.
 */
package com.melranor.walkon.v2.page.challenge.audio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PausePlayAudioAction(
    private val scope: CoroutineScope,
    private val activity: AudioContentsListActivity
) {
    fun onClick() {
        scope.launch {
            activity.viewModel.pausePlayAudio()
        }
    }
}
