/*
 * Q&A detail: id, text, header image, type, attendance window and status, participant count, goal
 * and question total, with several JSON keys renamed.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

/**
 * isRetryable is an Int read from isRepeated, not a Boolean.
 */
data class QnaInfo(
    @SerializedName("qnaId") val id: String,
    val title: String,
    val description: String,
    @SerializedName("image") val headerImagePath: String,
    val type: Int,
    @SerializedName("attendStartDate") val startTime: Long,
    @SerializedName("attendEndDate") val endTime: Long,
    val attendStatus: Boolean,
    @SerializedName("attendUserCount") val userCount: Int,
    @SerializedName("isRepeated") val isRetryable: Int,
    val goal: Int,
    @SerializedName("totalQnaCount") val total: Int
)
