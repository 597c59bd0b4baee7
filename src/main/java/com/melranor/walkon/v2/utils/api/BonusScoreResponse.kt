package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

/**
 * Wraps userBonusScore; an empty JSON array yields an empty list.
 */
data class BonusScoreResponse(@SerializedName("userBonusScore") val userBonusScore: List<BonusScoreData>)
