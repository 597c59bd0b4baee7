package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

/**
 * The bonus-score check: possible is true when a bonus was granted that has not been announced
 * yet; score is its points and deadline the time it was granted (Unix seconds), both shown in the
 * bonus dialog.
 */
data class BonusCheck(
    @SerializedName("possible") val possible: Boolean,
    @SerializedName("score") val score: Int,
    @SerializedName("deadline") val deadline: Long
)
