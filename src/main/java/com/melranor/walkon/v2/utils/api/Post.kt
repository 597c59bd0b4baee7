/*
 * Models one post that Gson parses with author fields, text, image, several Boolean flags and
 * three counters, where keys such as createDate, text and like map onto differently named
 * properties. Every setter is private, so callers can only read a Post after parsing, and any
 * missing key leaves the declared default. equals, hashCode and toString cover every property in
 * one shared order that starts with weekSeq.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

class Post {

    @SerializedName("createDate")
    var time: Long = 0
        private set

    /**
     * Has no SerializedName, so it is matched to a JSON key named userId and stays an empty string
     * if that key is absent.
     */
    var userId: String = ""
        private set

    var userName: String? = null
        private set

    var userProfile: String? = null
        private set

    var missionId: String = ""
        private set

    /**
     * A Long, so hashCode adds postId.hashCode() rather than the raw value.
     */
    var postId: Long = 0
        private set

    /**
     * content and imagePath are nullable, so a post with neither text nor image keeps both as
     * null, and each adds 0 to the hash.
     */
    @SerializedName("text")
    var content: String? = null
        private set

    @SerializedName("image")
    var imagePath: String? = null
        private set

    /**
     * Gson sets canDelete only from the JSON key inProgress, so the annotation, not the property
     * name, decides which key feeds it.
     */
    @SerializedName("inProgress")
    var canDelete: Boolean = false
        private set

    @SerializedName("secret")
    var isProtected: Boolean = false
        private set

    @SerializedName("report")
    var hasReported: Boolean = false
        private set

    @SerializedName("blocked")
    var postBlocked: Boolean = false
        private set

    @SerializedName("like")
    var hasLiked: Boolean = false
        private set

    var likeCount: Int = 0
        private set

    var reportCount: Int = 0
        private set

    var replyCount: Int = 0
        private set

    var weekSeq: Int = 0
        private set

    /**
     * Checks weekSeq first and ends by returning the replyCount comparison directly. Two posts are
     * equal only when all 17 properties match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Post) return false

        if (weekSeq != other.weekSeq) return false
        if (time != other.time) return false
        if (userId != other.userId) return false
        if (userName != other.userName) return false
        if (userProfile != other.userProfile) return false
        if (missionId != other.missionId) return false
        if (postId != other.postId) return false
        if (content != other.content) return false
        if (imagePath != other.imagePath) return false
        if (canDelete != other.canDelete) return false
        if (isProtected != other.isProtected) return false
        if (hasReported != other.hasReported) return false
        if (postBlocked != other.postBlocked) return false
        if (hasLiked != other.hasLiked) return false
        if (likeCount != other.likeCount) return false
        if (reportCount != other.reportCount) return false
        return replyCount == other.replyCount
    }

    /**
     * Seeds the hash with weekSeq and folds in each property as 31*result + part, with Booleans as
     * 1 or 0. Example: weekSeq 1 and time 0 give 31*1+0 = 31 after the second step.
     */
    override fun hashCode(): Int {
        var result = weekSeq
        result = 31 * result + time.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + (userName?.hashCode() ?: 0)
        result = 31 * result + (userProfile?.hashCode() ?: 0)
        result = 31 * result + missionId.hashCode()
        result = 31 * result + postId.hashCode()
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (imagePath?.hashCode() ?: 0)
        result = 31 * result + (if (canDelete) 1 else 0)
        result = 31 * result + (if (isProtected) 1 else 0)
        result = 31 * result + (if (hasReported) 1 else 0)
        result = 31 * result + (if (postBlocked) 1 else 0)
        result = 31 * result + (if (hasLiked) 1 else 0)
        result = 31 * result + likeCount
        result = 31 * result + reportCount
        result = 31 * result + replyCount
        return result
    }

    /**
     * Prints every property, starting with weekSeq, in the same order that equals checks them.
     */
    override fun toString(): String {
        return "Post(weekSeq=$weekSeq, time=$time, userId=$userId, userName=$userName, userProfile=$userProfile, missionId=$missionId, postId=$postId, content=$content, imagePath=$imagePath, canDelete=$canDelete, isProtected=$isProtected, hasReported=$hasReported, postBlocked=$postBlocked, hasLiked=$hasLiked, likeCount=$likeCount, reportCount=$reportCount, replyCount=$replyCount)"
    }
}
