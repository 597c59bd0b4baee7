/*
 * Function object that, when called, asks the view model to open the detail view for the audio
 * item it holds.
 */
package com.melranor.walkon.v2.page.challenge.compose

import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import com.melranor.walkon.v2.utils.api.response.AudioListData

internal class AudioDetailMoveAction(
    private val viewModel: ChallengeViewModel,
    private val item: AudioListData,
) : () -> Unit {
    override fun invoke() {
        viewModel.moveAudioDetail(item)
    }
}
