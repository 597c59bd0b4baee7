package com.melranor.walkon.v2.utils.api

/**
 * A reply under a programme notice. isLike is 1 when the viewer liked it; createTime is in seconds.
 */
data class ProgramNoticeReplyData(
    val replyId: Long,
    val userId: String,
    val userName: String?,
    val userProfile: String?,
    val text: String?,
    val createTime: Long,
    val isLike: Int,
    val likeCount: Long
)
