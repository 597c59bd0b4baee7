/*
 * Top-level reply for one program's details, parsed by Gson into general info, curriculum weeks,
 * rewards, magazines, the user's attend status and health report, and a notice. programNotice is
 * the only nullable part. statusCode carries the reply's resultCode, as its own comment describes.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class ProgramInfoData (

    @SerializedName("generalInformation")
    val info: ProgramInfo,

    @SerializedName("programCurriculum")
    val curricula: List<ProgramCurriculum>,

    @SerializedName("reward")
    val rewards: List<ProgramReward>,

    @SerializedName("programMagazine")
    val magazines: List<ProgramMagazine>,

    @SerializedName("userAttendStatus")
    val userStatus: ProgramUserStatus,

    @SerializedName("userHealthInformation")
    val userReport: ProgramUserReport,

    @SerializedName("programNotice")
    val programNotice: ProgramNotice?,

    /** resultCode of the reply: WalkOnApiService.ApiResponseCode RESULT_OK or ProgramCode. */
    @SerializedName("resultCode")
    val statusCode: Int,


    )
