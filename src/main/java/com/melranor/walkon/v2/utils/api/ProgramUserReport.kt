/*
 * Program report summary; JSON userTotalScore, totalPoint and hasNewReport become progress, goal
 * and showBadge.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class ProgramUserReport(
    val currentWeek: Int,
    val totalWeek: Int,
    @SerializedName("userTotalScore") val progress: Int,
    @SerializedName("totalPoint") val goal: Int,
    @SerializedName("hasNewReport") val showBadge: Boolean
)
