/*
 * Routes each post action from the challenge board to the matching activity call. Each call gets
 * the item, its list index or the current challenge id. Actions with no branch do nothing.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.compose.PostClickAction
import kotlin.jvm.internal.Ref

internal class ChallengePostClickHandler(
    private val activity: ChallengeActivity,
    private val challengeId: Ref.ObjectRef<String?>
) : (Int, PostClickAction, ChallengeBoardItem) -> Unit {

    override fun invoke(index: Int, action: PostClickAction, item: ChallengeBoardItem) {
        when (action) {
            PostClickAction.PROFILE -> {
                // Profiles open only for item types 1 and 4; taps on other types are ignored.
                if (item.itemType == 1 || item.itemType == 4) {
                    WalkOnV2Util.loadUserProfile(activity, item.post?.author?.id, 3, challengeId.element)
                }
            }
            PostClickAction.MENU -> activity.loadBoardSettings(item.post, index, item)
            PostClickAction.SHOW_SINGLE -> activity.showSinglePost(item.id, challengeId.element, item.post)
            PostClickAction.REPLY -> {
                activity.viewReplies(item.id, index, item.post)
            }
            PostClickAction.LIKE -> activity.likePost(item, index)
            PostClickAction.LINK -> {
                // The click is tracked and the link opened only when canRetry allows it; setDelay
                // runs before both.
                if (activity.viewModel.canRetry) {
                    activity.viewModel.setDelay()
                    activity.viewModel.trackAds(activity.viewModel.challenge.value.data?.CHALLENGE_ID, item.adId)
                    activity.loadExternalLink(item.adLink)
                }
            }
            PostClickAction.PLACE -> activity.showPostPlaceInMap(item.post)
            else -> Unit
        }
    }
}
