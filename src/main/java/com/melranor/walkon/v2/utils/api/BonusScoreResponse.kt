package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

/**
 * Wraps userBonusScore; an empty JSON array yields an empty list. data is the check of the bonus
 * to announce now.
 */
data class BonusScoreResponse(
    @SerializedName("userBonusScore") val userBonusScore: List<BonusScoreData>,
    @SerializedName("data") val data: BonusCheck?
)
