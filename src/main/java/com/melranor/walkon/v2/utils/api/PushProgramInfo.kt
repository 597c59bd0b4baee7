/*
 * Push program entry: id, title, attendance start and end as Long values, and its curriculumInfo
 * list as curricula.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class PushProgramInfo(
    val programId: String,
    val title: String,
    @SerializedName("attendStartDate") val startTime: Long,
    @SerializedName("attendEndDate") val endTime: Long,
    @SerializedName("curriculumInfo") val curricula: List<ProgramCurriculum>
)
