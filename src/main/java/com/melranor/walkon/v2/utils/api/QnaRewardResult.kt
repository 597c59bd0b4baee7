/*
 * Wraps a reward-list reply: a result code, a message read from resultMsg and the rewards from
 * qnaRewardList, both of which may be null.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class QnaRewardResult(
    val resultCode: Int,
    @SerializedName("resultMsg")
    val resultMessage: String?,
    @SerializedName("qnaRewardList")
    val qnaRewards: List<QnaReward>?
) {
    constructor() : this(0, "", null)
}
