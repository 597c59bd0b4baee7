/*
 * Moves the view model to the current audio detail, but only when an audio state exists and holds
 * a value.
 */
package com.melranor.walkon.v2.page.challenge.audio

private class AudioContentsDetailMoveCurrentAction(
    private val mActivity: AudioContentsDetailActivity
) : () -> Unit {
    override fun invoke() {
        val audioState = mActivity.viewModel.audioState
        if (audioState?.value != null) {
            mActivity.viewModel.moveCurrentAudioDetail()
        }
    }
}
