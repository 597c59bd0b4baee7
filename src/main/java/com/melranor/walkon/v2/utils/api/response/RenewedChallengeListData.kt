/*
 * Groups the five lists a challenge-list JSON response returns, each read by Gson from the key in
 * its @SerializedName; no parameter has a default, unlike PhotoCertificationData.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RenewedChallengeListData(
    @SerializedName("MY_CHALLENGES")
    val MY_CHALLENGES: List<MyChallengeData>,
    @SerializedName("CUSTOM_CHALLENGES")
    val CUSTOM_CHALLENGES: List<BaseChallengeData>,
    @SerializedName("ThemeChallenges")
    val ThemeChallenges: List<ThemeChallengeData>,
    @SerializedName("ADVERTISEMENT")
    val ADVERTISEMENT: List<SetData>,
    @SerializedName("ADVERTISEMENT_CARD")
    val ADVERTISEMENT_CARD: List<ChallengeAdData>
): Serializable
