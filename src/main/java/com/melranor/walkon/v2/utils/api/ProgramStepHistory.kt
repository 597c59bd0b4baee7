/*
 * Gson-parsed program step record: attendance flag plus hourly and daily step lists; userDayStep
 * has no annotation, so it is read under its own name.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName
import com.melranor.walkon.v2.task.data.DailyStep
import com.melranor.walkon.v2.task.data.HourStep

data class ProgramStepHistory(
    @SerializedName("programAttended") val programAttended: Boolean,
    @SerializedName("userHourStep") val userHourStep: List<HourStep>,
    val userDayStep: List<DailyStep>
)
