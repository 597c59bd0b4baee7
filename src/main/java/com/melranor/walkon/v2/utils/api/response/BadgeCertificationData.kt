package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Badges the user has certified in a challenge against the number it asks for.
 */
data class BadgeCertificationData(
    @SerializedName("BADGE_CERT_COUNT")
    val BADGE_CERT_COUNT: Int = 0,
    @SerializedName("BADGE_GOAL")
    val BADGE_GOAL: Int = 0,
) : Serializable
