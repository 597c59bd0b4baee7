/*
 * Wraps the challenge list, the per-day step entries and today's step count. Only challenges is
 * nullable, so an explicit JSON null there yields null instead of the empty default.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import com.melranor.walkon.v2.page.account.ChallengeLoginItem

import java.io.Serializable

data class WalkOnChallengesResponseData(
    @SerializedName("challenges") val challenges : List<ChallengeLoginItem>? = ArrayList(),
    @SerializedName("step") val step : List<WalkOnChallengesStepData> = ArrayList(),
    @SerializedName("todayStep") val todayStep : Int = 0,
) : Serializable
