/*
 * One curriculum week in ProgramInfoData.curricula; Gson fills startTime, endTime and week from
 * startDate, endDate and weekSeq, and title may be null.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class ProgramCurriculum (

    val title: String?,

    @SerializedName("startDate")
    val startTime: Long,

    @SerializedName("endDate")
    val endTime: Long,

    @SerializedName("weekSeq")
    val week: Int,

)
