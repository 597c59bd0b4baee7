/*
 * Describes one stamp point returned by the API, with Gson mapping each upper-case JSON key onto
 * the field of the same name. Coordinates arrive as doubles, radii, sequence, timestamp and stamp
 * flag as integers, and the fields that may be absent or null in the response are typed nullable.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * This is a plain class, not a data class, so it has no generated equals or copy, and two parsed
 * stamps compare by identity. Java serialization also needs every BaseDescriptionData in
 * DESCRIPTION to be serializable.
 */
class StampData(
    @SerializedName("STAMP_ID")
    val STAMP_ID: String = "",
    @SerializedName("POINT_ID")
    val POINT_ID: String = "",
    @SerializedName("POINT_Y")
    val POINT_Y: Double = 0.0,
    @SerializedName("POINT_X")
    val POINT_X: Double = 0.0,
    @SerializedName("STAMP_RADIUS")
    private val STAMP_RADIUS: Int = 0,
    @SerializedName("POINT_RADIUS")
    private val POINT_RADIUS: Int = 0,
    @SerializedName("POINT_SEQ")
    private val POINT_SEQ: Int = 0,
    @SerializedName("STAMP_DESCRIPTION") // nullable
    private val STAMP_DESCRIPTION: String? = null,
    @SerializedName("STAMP_IMGPATH_MAIN")
    val STAMP_IMGPATH_MAIN: String? = null,
    @SerializedName("STAMP_NAME")
    val STAMP_NAME: String = "",
    @SerializedName("IS_STAMP")
    private val IS_STAMP: Int = 0,
    @SerializedName("TIMESTAMP")
    private val TIMESTAMP: Int = 0,
    @SerializedName("IS_CHECKD")
    private val IS_CHECKD: Boolean = false,
    @SerializedName("CLASS_NAME") // nullable
    val CLASS_NAME: String? = null,
    @SerializedName("LINK") // nullable
    val LINK: String? = null,
    @SerializedName("PHONE_NO") // nullable
    val PHONE_NO: String? = null,
    @SerializedName("ADDRESS") // nullable
    val ADDRESS: String? = null,
    @SerializedName("DESCRIPTION")
    val DESCRIPTION: List<BaseDescriptionData> = emptyList()
): Serializable
