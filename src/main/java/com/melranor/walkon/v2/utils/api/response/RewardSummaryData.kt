/*
 * Carries a reward summary for one CHALLENGE_ID as Gson reads it from a JSON response, with every
 * key named by @SerializedName.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RewardSummaryData(
    @SerializedName("CHALLENGE_ID")
    val CHALLENGE_ID: String?,
    @SerializedName("REWARD_ID")
    private val REWARD_ID: String?,
    @SerializedName("REWARD_REMAIN_COUNT")
    val REWARD_REMAIN_COUNT: Int,
    @SerializedName("REWARD_CURRENT_COUNT")
    private val REWARD_CURRENT_COUNT: Int,
    @SerializedName("REWARD_POINT_PER_GET")
    val REWARD_POINT_PER_GET: Int,
    @SerializedName("REWARD_STAMP_PER_GET")
    val REWARD_STAMP_PER_GET: Int,
    @SerializedName("REWARD_STEP_PER_GET")
    val REWARD_STEP_PER_GET: Int,
    @SerializedName("REWARD_USER_COUNT")
    val REWARD_USER_COUNT: Int,
    @SerializedName("REWARD_IS_DUPLICATE")
    val REWARD_IS_DUPLICATE: Int,
    @SerializedName("IS_EXPIRED")
    val IS_EXPIRED: Int
): Serializable
