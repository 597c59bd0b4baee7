/*
 * Starts playback of one list entry after three guards, and each failed guard shows a toast and
 * stops. The user must be attending the challenge, the entry must be open, and the repository's
 * challenge must not be UPCOMING.
 */
package com.melranor.walkon.v2.page.challenge.audio

import androidx.compose.runtime.State
import com.melranor.walkon.v2.page.challenge.ChallengeRepository
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.response.AudioListData
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import kotlin.jvm.internal.Ref

class PlayAudioAction(
    private val challenge: State<ApiState<ChallengeInDetailData>>,
    private val activity: AudioContentsListActivity,
    private val isOpen: Boolean,
    private val repository: ChallengeRepository,
    private val item: AudioListData,
    private val index: Int
) {
    fun onClick() {
        // A null challenge payload also fails this check, because a null IS_ATTENDED is not 1.
        // ATTEND_STATUS 2 blocks playback even when the user is attended.
        if (challenge.value.data?.IS_ATTENDED != 1 || challenge.value.data?.ATTEND_STATUS == 2) {
            WalkOnToast.show(activity.mContext, "챌린지 참여 후 재생할 수 있습니다.")
            return
        }

        if (!isOpen) {
            WalkOnToast.show(activity.mContext, "잠긴 콘텐츠입니다.")
            return
        }

        // This local value shadows the challenge property, so the play call below reaches the
        // property as this.challenge.
        val challenge = repository.challenge.value.data
        if (challenge?.CHALLENGE_STATUS == ChallengeManager.StatusFilterType.UPCOMING.typeCode) {
            WalkOnToast.show(activity.mContext, "예약 중에는 재생이 불가합니다.")
            return
        }

        // Nothing plays while the view model has no audio state. A null isComplete at this index
        // counts as not complete.
        activity.viewModel.audioState?.value?.let { state ->
            activity.viewModel.playAudio(
                this.challenge.value.data?.CHALLENGE_ID,
                item,
                state.info[index].isComplete == true,
                state.info[index].progress
            )
        }
    }
}
