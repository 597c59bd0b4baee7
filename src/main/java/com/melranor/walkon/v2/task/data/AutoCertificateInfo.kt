/*
 * Gson-mapped entry tying a missionId to its certificateTime longs; every field has a default, so
 * Kotlin also generates a no-argument constructor.
 */
package com.melranor.walkon.v2.task.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AutoCertificateInfo (

    @Expose
    @SerializedName("certificateTime")
    val certificateTime: ArrayList<Long> = ArrayList(),

    @Expose
    @SerializedName("missionId")
    var missionId: String = ""

)
