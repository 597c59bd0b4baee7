/*
 * Describes one reply, mapping the JSON keys createTime, text and userProfile onto timestamp,
 * content and profileImage.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class Reply(
    @SerializedName("createTime") val timestamp: Long,
    val replyId: Long,
    @SerializedName("text")
    val content: String,
    val userId: String,
    val userName: String,
    @SerializedName("userProfile")
    val profileImage: String
)
