package com.melranor.walkon.v2.utils.api

import java.io.Serializable

/**
 * Passed as the "program_post" extra when a notice is edited, hence Serializable.
 * createTime is in seconds.
 */
data class ProgramNoticeDetailData(
    val noticeId: Int,
    val title: String?,
    val content: String?,
    val imagePaths: List<String>?,
    val createTime: Long,
    val viewCount: Int,
    val replyCount: Int
) : Serializable
