/*
 * Pairs a QnaInfo with the reward list read from qnaRewardInfo.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class QnaInfoData(
    val qnaInfo: QnaInfo,
    @SerializedName("qnaRewardInfo") val qnaRewards: List<QnaReward>
)
