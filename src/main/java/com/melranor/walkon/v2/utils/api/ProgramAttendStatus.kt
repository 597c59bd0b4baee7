package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

/**
 * Key "attend_status" is snake_case while "programInfo" is camelCase; keep each spelling exactly
 * as sent.
 */
data class ProgramAttendStatus (

    @SerializedName("attend_status")
    val attendStatus: Int,

    @SerializedName("programInfo")
    val info: List<ProgramAttendInfo>,

    /** resultCode of the reply; RESULT_OK when the application went through. */
    @SerializedName("resultCode")
    val statusCode: Int

)
