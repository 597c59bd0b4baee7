/*
 * Holds a course's center coordinate, radius and list of points as Gson reads them from JSON,
 * matched to the upper-case keys.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor and an absent key
 * keeps 0 or an empty list.
 */
data class ChallengePointData(
    @SerializedName("COURSE_CENTER_POINT_LAT") val COURSE_CENTER_POINT_LAT: Double = 0.toDouble(),
    @SerializedName("COURSE_CENTER_POINT_LNG") val COURSE_CENTER_POINT_LNG: Double = 0.toDouble(),
    @SerializedName("COURSE_CENTER_RADIUS") val COURSE_CENTER_RADIUS: Int = 0,
    @SerializedName("COURSE_POINTS") val COURSE_POINTS: List<CampaignPointData> = emptyList()
): Serializable {
}
