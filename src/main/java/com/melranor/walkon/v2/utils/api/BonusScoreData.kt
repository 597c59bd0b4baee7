/*
 * Maps one userBonusScore entry; weekSeq is private, so only bonusId, score and createDate are
 * readable outside.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class BonusScoreData(
    @SerializedName("bonusId") val bonusId: String,
    @SerializedName("score") val score: Int,
    @SerializedName("weekSeq") private val weekSeq: Int,
    @SerializedName("createDate") val createDate: Long
)
