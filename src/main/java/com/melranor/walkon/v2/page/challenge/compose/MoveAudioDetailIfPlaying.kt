/*
 * Moves to the current audio detail only when the view model holds a non-null audio state value.
 */
package com.melranor.walkon.v2.page.challenge.compose

import com.melranor.walkon.v2.page.challenge.ChallengeViewModel

internal class MoveAudioDetailIfPlaying(
    private val viewModel: ChallengeViewModel,
) :
    () -> Unit {
    override fun invoke() {
        if (viewModel.audioState?.value != null) viewModel.moveCurrentAudioDetail()
    }
}
