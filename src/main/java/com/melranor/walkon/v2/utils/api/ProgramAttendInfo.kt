/*
 * One entry of the programInfo list in ProgramAttendStatus, read by Gson; @SerializedName maps
 * JSON keys such as attendStartDate and attendEndDate onto startTime and endTime.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class ProgramAttendInfo (

    @SerializedName("attendStartDate")
    val startTime: Long,

    @SerializedName("attendEndDate")
    val endTime: Long,

    @SerializedName("programId")
    val programId: String,

    @SerializedName("attendStatus")
    val attendStatus: Int,

    @SerializedName("autoCertificateYn")
    val autoCertificateYn: Boolean

)
