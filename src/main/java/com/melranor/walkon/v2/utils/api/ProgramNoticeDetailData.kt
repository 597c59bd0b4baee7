package com.melranor.walkon.v2.utils.api

import java.io.Serializable

/**
 * Passed as the "program_post" extra when a notice is edited, hence Serializable.
 * createTime is in seconds.
 */
data class ProgramNoticeDetailData(
    val noticeId: Int,
    var title: String?,
    var content: String?,
    var imagePaths: List<String>?,
    val createTime: Long,
    val viewCount: Int,
    val replyCount: Int
) : Serializable
