/*
 * Carries two lists of challenges from a search response, under the ATTENDED_CHALLENGE and
 * TOTAL_CHALLENGE keys.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ChallengeSearchResultData(
    @SerializedName("ATTENDED_CHALLENGE") val ATTENDED_CHALLENGE: List<BaseChallengeData>,
    @SerializedName("TOTAL_CHALLENGE") val TOTAL_CHALLENGE: List<BaseChallengeData>
): Serializable {
}
