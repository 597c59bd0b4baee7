/*
 * A post model for data-bound rows, whose hide helpers decide which parts of the layout show. They
 * decide from isPostMine, isProtected and postBlocked. Only hasLiked notifies observers when set;
 * other changes reach the screen only on a rebind. equals and hashCode use the five constructor
 * values, so counters and flags never affect matching.
 */
package com.melranor.walkon.v2.page.program.adapter

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import java.io.Serializable

class ProgramPostItem(
    val id: Long,
    val userName: String,
    val userId: String,
    val timestamp: Long,
    val missionId: String
): BaseObservable(), Serializable {
    var position = 0
    var programId: String? = ""
    var timeText = ""
    var contentText: String? = null
    var replyText = ""
    @get:Bindable
    var hasLiked = false
        set(value) {
            field = value
            // notifyChange refreshes every bound property of this object, not just hasLiked.
            notifyChange()
        }
    var likeCount = 0
    var replyCount = 0
    var isPostMine = false

    var hasReported = false
    var isProtected = false
    var postBlocked = false
    var tag = ""
    var userProfile = ""
    var imagePath = ""

    var canDelete = false

    /**
     * For example, another user's post with a non-empty imagePath shows its image only while
     * neither protected nor blocked. The user's own post shows even with an empty imagePath.
     */
    val isThumbnailVisible: Boolean
        get() {
            // 자신이 올린 글일 경우 보호탭 없이 표시
            return if (isPostMine) true else imagePath.isNotEmpty() && !isProtected && !postBlocked
        }

    companion object

    /**
     * For another user's post the text is also hidden when hideProtected is false, that is when
     * the post is protected and not blocked.
     */
    fun hideText(): Boolean {
        if (isPostMine) {
            if (contentText.isNullOrEmpty()) return true
        } else {
            if (contentText.isNullOrEmpty() || !hideProtected()) return true
        }
        return false
    }

    fun hideMenu(): Boolean {
        return (postBlocked || isProtected) && !isPostMine
    }

    fun hideLikeLayout(): Boolean {
        // Own posts lose likes only when blocked, while other posts also lose them when protected.
        return if (isPostMine) postBlocked else (postBlocked || isProtected)
    }

    fun hideSpace(): Boolean {
        // True only when both the protected notice and the text are shown.
        return !hideProtected() && !hideText()
    }

    fun hideProtected(): Boolean {
        // Returns true to hide the protected notice. Own posts show it whenever protected, and
        // other posts only when protected and not blocked.
        return if (isPostMine) !isProtected else (postBlocked || !isProtected)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgramPostItem) return false

        if (id != other.id) return false
        if (userName != other.userName) return false
        if (userId != other.userId) return false
        if (timestamp != other.timestamp) return false
        if (missionId != other.missionId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + missionId.hashCode()
        return result
    }

    override fun toString(): String {
        return "ProgramPostItem(id=$id, userName=$userName, userId=$userId, timestamp=$timestamp, missionId=$missionId)"
    }

}
