package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The walking-diary part of a challenge. Every parameter has a default, so absent keys keep them.
 */
data class DhaData(
    @SerializedName("DHA_CERT")
    val DHA_CERT: DhaCertificationData = DhaCertificationData(),
) : Serializable

/**
 * How often the user wrote the diary, and on which week days (DAY) and between which hours
 * (CERTIFICATE_START_TIME to CERTIFICATE_END_TIME, 0–24) it can be written, as for photos.
 */
data class DhaCertificationData(
    @SerializedName("DHA_CERT_COUNT")
    val DHA_CERT_COUNT: Int = 0,
    @SerializedName("DAY")
    val DAY: IntArray = IntArray(0),
    @SerializedName("CERTIFICATE_START_TIME")
    val CERTIFICATE_START_TIME: Int = 0,
    @SerializedName("CERTIFICATE_END_TIME")
    val CERTIFICATE_END_TIME: Int = 0,
) : Serializable
