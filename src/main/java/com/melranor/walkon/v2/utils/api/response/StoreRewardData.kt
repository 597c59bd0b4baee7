/*
 * Pairs an optional store with its rewards; a missing rewards key leaves an empty list.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class StoreRewardData(
    @SerializedName("STORE") val STORE: StoreData? = null,
    @SerializedName("rewards") val rewards: List<ChallengeRewardsData> = ArrayList()
) : Serializable
