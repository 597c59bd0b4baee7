/*
 * Q&A report record: attendance window as Longs, participant count, image, and correctCount as
 * score beside goal and total; reportReward may be null.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class QnaHistory(
    @SerializedName("attendStartDate") val startTime: Long,
    @SerializedName("attendEndDate") val endTime: Long,
    @SerializedName("attendUserCount") val userCount: Int,
    @SerializedName("image") val imagePath: String,
    val qnaId: String,
    @SerializedName("reportReward") val rewards: List<QnaHistoryReward>?,
    val title: String,
    @SerializedName("correctCount") val score: Int,
    val goal: Int,
    val total: Int,
    val type: Int
)
