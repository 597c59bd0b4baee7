/*
 * Gson-mapped pair of a date and a step count, like DailyStep but without a timestamp.
 */
package com.melranor.walkon.v2.task.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DayStep(

    @Expose
    @SerializedName("date")
    var date: String = "",

    @Expose
    @SerializedName("step")
    var step: Int = 0
)
