/*
 * Pauses playback by launching pausePlayAudio in the given scope. The caller returns at once while
 * the call runs as a coroutine.
 */
package com.melranor.walkon.v2.page.challenge.audio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class AudioContentsDetailPauseAudioAction(
    private val scope: CoroutineScope,
    private val mActivity: AudioContentsDetailActivity
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            mActivity.viewModel.pausePlayAudio()
        }
    }
}
