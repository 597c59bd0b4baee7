/*
 * Gson-mapped update payload of daySteps and hourSteps lists plus challenge, which is kept as a
 * nullable raw JsonElement that can hold any JSON shape.
 */
package com.melranor.walkon.v2.task.data

import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WalkOnUpdateData (

    @Expose
    @SerializedName("daySteps")
    val dayStepList: ArrayList<DayStep>,

    @Expose
    @SerializedName("hourSteps")
    val hourStepList: ArrayList<HourStep>,

    @Expose
    @SerializedName("challenge")
    val challenge: JsonElement?

)
