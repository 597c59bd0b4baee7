/*
 * Holds one day's step count, with DAY kept as a plain string.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WalkOnChallengesStepData(
    @SerializedName("STEP") val STEP : Int = 0,
    @SerializedName("DAY") val DAY : String = ""
) : Serializable
