/*
 * One program notice with its creation time and its view and reply counts; imagePath may be null,
 * while title is declared non-null, unlike in ProgramNotice.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class ProgramNoticeData(
    @SerializedName("createTime")
    val createTime: Long,

    @SerializedName("imagePath")
    val imagePath: String?,

    @SerializedName("noticeId")
    val noticeId: Int,

    @SerializedName("replyCount")
    val replyCount: Int,

    @SerializedName("viewCount")
    val viewCount: Int,

    @SerializedName("title")
    val title: String
)
