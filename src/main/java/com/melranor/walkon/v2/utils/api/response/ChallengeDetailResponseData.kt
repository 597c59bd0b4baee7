/*
 * Wraps a challenge's detail and rewards: an absent CHALLENGE key yields a default
 * ChallengeInDetailData instead of null, and an absent REWARDS key an empty list.
 */
package com.melranor.walkon.v2.utils.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
data class ChallengeDetailResponseData(
    /*** 상세 정보    **/
    @SerializedName("CHALLENGE")
    val CHALLENGE: ChallengeInDetailData = ChallengeInDetailData(),
    @SerializedName("REWARDS")
    val REWARDS: List<ChallengeRewardsData> = emptyList(),
) : Serializable
