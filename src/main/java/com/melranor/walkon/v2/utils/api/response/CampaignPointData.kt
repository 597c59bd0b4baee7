/*
 * Gson fills these fields from identically named upper-case JSON keys; any key left out keeps its
 * empty string or zero default.
 */
package com.melranor.walkon.v2.utils.api.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable lets a whole point be passed between Android components; POINT_Y and POINT_X are
 * Doubles, while POINT_SEQ and POINT_RADIUS are Ints.
 */
@Keep
data class CampaignPointData(
    @SerializedName("POINT_ID")
    val POINT_ID: String = "",
    @SerializedName("STAMP_ID")
    val STAMP_ID: String = "",
    @SerializedName("POINT_SEQ")
    val POINT_SEQ: Int = 0,
    @SerializedName("POINT_Y")
    val POINT_Y: Double = 0.0,
    @SerializedName("POINT_X")
    val POINT_X: Double = 0.0,
    @SerializedName("POINT_RADIUS")
    val POINT_RADIUS: Int = 0,
    @SerializedName("STAMP_NAME")
    val STAMP_NAME: String = "",
) : Serializable
