/*
 * Combines brand point info with lists of challenges, point history and use places, each read from
 * the same-named JSON key.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class BrandInfo(
    @SerializedName("brandPointInfo") val brandPointInfo: BrandInfoItem,
    @SerializedName("challengeList") val challengeList: List<BrandChallengeItem>,
    @SerializedName("pointHistory") val pointHistory: List<PointHistoryItem>,
    @SerializedName("pointUsePlaceList") val pointUsePlaceList: List<PointPlaceItem>
)
