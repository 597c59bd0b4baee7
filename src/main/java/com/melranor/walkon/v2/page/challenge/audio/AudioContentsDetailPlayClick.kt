/*
 * Play-button click handler, invoked as a plain function. It stops with a toast, checked in order,
 * when the user hasn't joined, the content is locked, or the challenge is upcoming. Otherwise it
 * finds the item's saved completion and progress and passes them to the view model.
 */
package com.melranor.walkon.v2.page.challenge.audio

import androidx.compose.runtime.State
import com.melranor.walkon.engine.database.entity.ChallengeExtra
import com.melranor.walkon.v2.page.challenge.ChallengeRepository
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import kotlin.jvm.internal.Ref

class AudioContentsDetailPlayClick(
    private val isAttend: Boolean,
    private val activity: AudioContentsDetailActivity,
    private val isOpen : Ref.BooleanRef,
    private val repository: ChallengeRepository,
    private val challengeAudioState: State<ChallengeExtra?>?,
    private val challenge: State<ApiState<ChallengeInDetailData>>
) : () -> Unit
{
    override fun invoke() {
        if(!isAttend) {
            WalkOnToast.show(activity.mContext, "챌린지 참여 후 재생할 수 있습니다.")
            return
        }
        if(!isOpen.element) {
            WalkOnToast.show(activity.mContext, "잠긴 컨텐츠입니다.")
            return
        }
        // Status comes from the repository's challenge, not the challenge state passed in.
        repository.challenge.value.data?.let {
            if(it.CHALLENGE_STATUS == ChallengeManager.StatusFilterType.UPCOMING.typeCode) {
                WalkOnToast.show(activity.mContext, "예약 중에는 재생이 불가합니다.")
                return
            }
        }

        // 챌린지 미디어 아이템 리스트중에 현재 선택된 오디오 컨텐츠 아이템 찾아서 진행도 정보 확인
        var isComplete = false
        var progress = 0L

        // If the audio state or its value is null, nothing plays and no toast shows.
        challengeAudioState?.value?.let {
            // With no early exit, the last entry matching the id wins; with no match, playback
            // starts at 0, not complete.
            it.info.forEach { data ->
                if(data.id == activity.item.audioContentId) {
                    isComplete = data.isComplete?:false
                    progress = data.progress
                }
            }

            val id = challenge.value.data?.CHALLENGE_ID ?: ""
            activity.viewModel.playAudio(id, activity.item, isComplete, progress)
        }
    }
}
