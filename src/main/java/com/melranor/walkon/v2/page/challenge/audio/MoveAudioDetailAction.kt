/*
 * Opens the current audio's detail through the view model, but only while an audio state exists.
 */
package com.melranor.walkon.v2.page.challenge.audio

class MoveAudioDetailAction(private val activity: AudioContentsListActivity) {
    fun onClick() {
        activity.viewModel.audioState?.value?.let {
            activity.viewModel.moveCurrentAudioDetail()
        }
    }
}
