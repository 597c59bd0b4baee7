/*
 * Gson-mapped daily step record holding a date string, a step total and a long timestamp, each
 * defaulting to empty or zero.
 */
package com.melranor.walkon.v2.task.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DailyStep(

    @Expose
    @SerializedName("date")
    var date: String = "",

    @Expose
    @SerializedName("step")
    var step: Int = 0,

    @Expose
    @SerializedName("timestamp")
    var timestamp: Long = 0
)
