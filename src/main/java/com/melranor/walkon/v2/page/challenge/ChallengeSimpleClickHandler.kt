/*
 * Maps each simple click action from the challenge screen to one activity call or toast. Most
 * branches read the challenge data from the view model at click time, so they see the latest
 * loaded value, which may be null. History and rewards pick a local variant when the challenge
 * type matches the LOCAL type code. Actions with no branch fall through and do nothing.
 */
package com.melranor.walkon.v2.page.challenge

import android.widget.Toast
import com.melranor.walkon.R
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.widget.WalkOnToast

internal class ChallengeSimpleClickHandler(private val activity: ChallengeActivity) : (SimpleClickAction) -> Unit {

    override fun invoke(type: SimpleClickAction) {
        when (type) {
            SimpleClickAction.BACK -> activity.finish()
            SimpleClickAction.MENU -> {
                // The challenge may be null before data loads and is passed on as is. The LINK and
                // MISCELLANEOUS branches use safe calls, so a null challenge yields a null link or
                // id.
                val challenge = activity.viewModel.challenge.value.data
                activity.loadChallengeSettings(challenge)
            }
            SimpleClickAction.SHARE -> {
                val challenge = activity.viewModel.challenge.value.data
                activity.createLink(challenge)
            }
            SimpleClickAction.LINK -> {
                val challenge = activity.viewModel.challenge.value.data
                activity.loadExternalLink(challenge?.LINK)
            }
            SimpleClickAction.MISCELLANEOUS -> {
                val challenge = activity.viewModel.challenge.value.data
                activity.showCommunities(challenge?.CHALLENGE_ID)
            }
            SimpleClickAction.GALLEY -> activity.StartAlbum()
            // WRITE and GET share one branch; both call StartPhoto.
            SimpleClickAction.WRITE, SimpleClickAction.GET -> activity.StartPhoto()
            SimpleClickAction.RANKING -> {
                val challenge = activity.viewModel.challenge.value.data
                activity.showRankings(challenge)
            }
            SimpleClickAction.HISTORY -> {
                val challenge = activity.viewModel.challenge.value.data
                // A null challenge never equals the LOCAL code, so it takes the non-local
                // showHistory path.
                if (challenge?.CHALLENGE_TYPE == ChallengeManager.ChallengeType.LOCAL.typeCode) activity.showHistoryLocal(activity.viewModel.challenge.value.data) else activity.showHistory(activity.viewModel.challenge.value.data)
            }
            // The three audio and participation notices use different mechanisms: this one uses a
            // platform Toast, the next two use WalkOnToast, and each shows a fixed message.
            SimpleClickAction.AUDIO_NOT_OPEN -> Toast.makeText(activity.mContext, "잠긴 콘텐츠 입니다.", (Toast.LENGTH_SHORT)).show()
            SimpleClickAction.CHALLENGE_NOT_ACTIVE -> WalkOnToast.show(activity.mContext, "챌린지 참여 후 재생할 수 있습니다.")
            SimpleClickAction.AUDIO_NOT_START -> WalkOnToast.show(activity.mContext, "예약 중에는 재생이 불가합니다.")
            SimpleClickAction.NOTICE -> activity.showNotices()
            SimpleClickAction.REWARD -> {
                val challenge = activity.viewModel.challenge.value.data
                if (challenge?.CHALLENGE_TYPE == ChallengeManager.ChallengeType.LOCAL.typeCode) activity.showRewardsLocal() else activity.showRewards()
            }
            SimpleClickAction.ALL_AUDIO -> activity.showAudio()
            SimpleClickAction.INFO_PRIMARY -> {
                // The three info actions differ only in which title and description string
                // resources they load into the same info dialog.
                val title = activity.getString(R.string.challenge_progress_info_point_title)
                val description = activity.getString(R.string.challenge_progress_info_point_description)
                activity.loadInfoDialog(title, description)
            }
            SimpleClickAction.INFO_SECONDARY -> {
                val title = activity.getString(R.string.challenge_progress_info_point_min_title)
                val desc = activity.getString(R.string.challenge_progress_info_point_min_description)
                activity.loadInfoDialog(title, desc)
            }
            SimpleClickAction.INFO_TERTIARY -> {
                val title = activity.getString(R.string.challenge_progress_info_donation_min_title)
                val desc = activity.getString(R.string.challenge_progress_info_donation_min_description)
                activity.loadInfoDialog(title, desc)
            }
            else -> Unit
        }
    }
}
