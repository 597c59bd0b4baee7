/*
 * Maps a result code, message, success flag and the successScore key into earnedScore.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class AssignmentResult(
    val resultCode: Int,
    @SerializedName("resultMsg") val resultMessage: String,
    val success: Boolean,
    @SerializedName("successScore") val earnedScore: Int
)
