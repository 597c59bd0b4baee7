/*
 * Holds the photo-certification settings read from a JSON response: Gson fills each property from
 * the upper-case key named in its @SerializedName, and Serializable lets the whole object be
 * passed on as one value.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor that Gson can
 * call; a key missing from the JSON then keeps its default, such as an empty DAY array, null texts
 * or false flags.
 */
data class PhotoCertificationData(
    @SerializedName("PHOTO_CERT_COUNT")
    val PHOTO_CERT_COUNT: Int = 0,
    @SerializedName("DAY")
    val DAY: IntArray = IntArray(0),
    @SerializedName("SUCCESS_IMAGE")
    val SUCCESS_IMAGE: String? = null,
    @SerializedName("FAIL_IMAGE")
    val FAIL_IMAGE: String? = null,
    @SerializedName("DESCRIPTION")
    val DESCRIPTION: String? = null,
    @SerializedName("IS_LOCATION_CERT")
    val IS_LOCATION_CERT: Boolean = false,
    @SerializedName("IS_WITH_STEP")
    val IS_WITH_STEP: Boolean = false,
    @SerializedName("DAY_AVAILABLE")
    val DAY_AVAILABLE: Boolean = false,
    @SerializedName("TIME_AVAILABLE")
    val TIME_AVAILABLE: Boolean = false,
    @SerializedName("TIME_OPTION")
    val TIME_OPTION: Boolean = false,
    @SerializedName("POST_AVAILABLE")
    val POST_AVAILABLE: Boolean = false,
    @SerializedName("CERTIFICATE_START_TIME")
    val CERTIFICATE_START_TIME: Int = 0,
    @SerializedName("CERTIFICATE_END_TIME")
    val CERTIFICATE_END_TIME: Int = 0,
): Serializable
