/*
 * Gson-mapped step count for one interval bounded by start and end longs, with all fields
 * defaulting to zero.
 */
package com.melranor.walkon.v2.task.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HourStep(

    @Expose
    @SerializedName("start")
    var start: Long = 0,

    @Expose
    @SerializedName("end")
    var end: Long = 0,

    @Expose
    @SerializedName("step")
    var step: Int = 0
)
