/*
 * One row of the challenge board, exposed to data binding: a user post, a recommendation (type 2)
 * or a challenge notice (type 3). Display text is fixed at construction, and the hide* methods
 * combine type, blocked state and board activation into visibility rules. hasLiked is the only
 * property that notifies bound views when it changes.
 */
package com.melranor.walkon.v2.page.challenge.adapter

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util

class ChallengeBoardItem(
    private val context: Context,
    val itemType: Int,
    val userName: String,
    private val contentText: String?,
    val id: Long,
    private val timestamp: Long,
    var replyCount: Int
) : BaseObservable() {

    var post: WalkOnNet.Response.Parser.ChallengePost? = null
    var imagePath = ""
    var profileImagePath = ""
    var likeCount = 0

    var boardActivated = true
    var position = 0
    var postBlocked = false
    var hasReported = false

    var adId: String? = null
    var adLink: String? = null
    var adButtonText: String? = null

    /**
     * This is computed once from the constructor's replyCount, so later changes to replyCount do
     * not change this text.
     */
    private val replyText: String = if (replyCount > 0) context.getString(R.string.board_post_reply_text) else context.getString(R.string.board_post_reply_text_empty)

    /**
     * Types 2 and 3 show fixed labels; any other type shows a period summary built from the
     * timestamp.
     */
    val userDescription = when (itemType) {
        2 -> "추천 정보"
        3 -> "챌린지 알림"
        else -> WalkOnV2Util.getSummaryPeriod(timestamp)
    }

    fun isContentTextNull(): Boolean = contentText == null || contentText.isEmpty()
    fun getContentText(): String? { return contentText }
    fun getReplyText(): String { return replyText }

    /**
     * notifyChange refreshes every bound property of the item, not just hasLiked.
     */
    @get:Bindable
    var hasLiked = false
        set(value) {
            field = value
            notifyChange()
        }

    /**
     * Kotlin's null-safe equals means a missing post or author counts as mine only when the stored
     * uid is also null.
     */
    fun isPostMine(): Boolean { return post?.author?.id.equals(WalkOnAccountUtils.getWalkOnUid(context)) }
    /**
     * Notices hide the menu, likes and replies; a blocked post hides likes and replies, and keeps
     * its menu only for its author.
     */
    fun hideMenu(): Boolean = (postBlocked && !isPostMine()) || itemType == 3
    fun hideLikeLayout(): Boolean = postBlocked || itemType == 3
    /**
     * Recommendations also hide replies while the board is not activated.
     */
    fun hideReplyLayout(): Boolean = (postBlocked || itemType == 3) || (itemType == 2 && !boardActivated)

    override fun equals(other: Any?): Boolean { return false }
    /**
     * The hash is built from the constructor values only, combined with the usual 31 multiplier.
     */
    override fun hashCode(): Int {
        var result = context.hashCode()
        result = 31 * result + itemType
        result = 31 * result + userName.hashCode()
        result = 31 * result + (getContentText()?.hashCode() ?: 0)
        result = 31 * result + id.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + replyCount
        return result
    }
    override fun toString(): String {
        return "ChallengeBoardItem(context=$context, itemType=$itemType, userName=$userName, contentText=${getContentText()}, id=$id, timestamp=$timestamp, replyCount=$replyCount)"
    }
}
