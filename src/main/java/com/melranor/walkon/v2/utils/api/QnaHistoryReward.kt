/*
 * Reward tied to a Q&A: title, image, ids, and a current count beside a max count.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class QnaHistoryReward(
    val title: String,
    @SerializedName("image") val imagePath: String,
    val qnaId: String,
    val rewardId: String,
    val currentCount: Int,
    val maxCount: Int
)
