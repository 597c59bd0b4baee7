/*
 * Handles a tap on an audio item's play control. It checks, in order, that the challenge is
 * active, the audio is open and the challenge is not upcoming, and reports the first failed check
 * through onSimpleClick. When all checks pass, it asks the view model to play the item with its
 * saved completion flag and progress.
 */
package com.melranor.walkon.v2.page.challenge.compose

import com.melranor.walkon.engine.database.entity.ChallengeExtra
import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.api.response.AudioListData
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import kotlin.jvm.internal.Ref

internal class AudioPlayClickAction(
    private val isActive: Boolean,
    private val onSimpleClick: (SimpleClickAction) -> Unit,
    private val isOpen: Boolean,
    private val challenge: ChallengeInDetailData,
    private val challengeAudioState: ChallengeExtra?,
    private val viewModel: ChallengeViewModel,
    private val item: AudioListData,
    private val index: Int,
) : () -> Unit {
    /**
     * The order of the checks decides which message wins: an inactive challenge whose audio is
     * also closed reports only CHALLENGE_NOT_ACTIVE.
     */
    override fun invoke() {
        if (!isActive) {
            onSimpleClick(SimpleClickAction.CHALLENGE_NOT_ACTIVE)
            return
        }
        if (!isOpen) {
            onSimpleClick(SimpleClickAction.AUDIO_NOT_OPEN)
            return
        }
        // Compared against the type code of UPCOMING, so only that status blocks playback here.
        if (challenge.CHALLENGE_STATUS == ChallengeManager.StatusFilterType.UPCOMING.typeCode) {
            onSimpleClick(SimpleClickAction.AUDIO_NOT_START)
            return
        }
        // With no saved audio state the tap does nothing. index must be a valid position in
        // state.info. A null isComplete counts as not complete.
        challengeAudioState?.let { state ->
            viewModel.playAudio(
                challenge.CHALLENGE_ID,
                item,
                state.info[index].isComplete ?: false,
                state.info[index].progress,
            )
        }
    }
}
