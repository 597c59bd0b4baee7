/*
 * Describes one challenge spot as Gson reads it: id and name, a center coordinate with an integer
 * radius, optional image, class, link, phone and address strings, and a list of description
 * entries.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Nullable fields default to null and the rest to empty or zero, so any missing key still gives a
 * usable object.
 */
data class ChallengeSpotData(
    @SerializedName("SPOT_ID")      val SPOT_ID : String = "",
    @SerializedName("SPOT_NAME")    val SPOT_NAME : String = "",
    @SerializedName("SPOT_IMAGE")   val SPOT_IMAGE : String? = null,
    @SerializedName("SPOT_POINT_LAT")    val SPOT_POINT_LAT : Double = 0.0,
    @SerializedName("SPOT_POINT_LNG")    val SPOT_POINT_LNG : Double = 0.0,
    @SerializedName("SPOT_RADIUS")    val SPOT_RADIUS : Int = 0,
    @SerializedName("CLASS_NAME") val CLASS_NAME : String? = null,
    @SerializedName("LINK") val LINK : String? = null,
    @SerializedName("PHONE_NO")         val PHONE_NO : String? = null,
    @SerializedName("ADDRESS")         val ADDRESS : String? = null,
    @SerializedName("DESCRIPTION")    val DESCRIPTION : List<BaseDescriptionData> = emptyList()
): Serializable {
}
