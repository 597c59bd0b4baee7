package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

/**
 * Property names differ from keys: portalId fills creatorName, userAttendCount fills
 * applicantCount, userLimit fills participantCount. userIsPrivate is a var, so it can change after
 * parsing; programIsPrivate cannot.
 */
data class ProgramInfo(

    @SerializedName("attendStartDate")
    val startTime: Long,

    @SerializedName("attendEndDate")
    val endTime: Long,

    @SerializedName("image")
    val descriptionImagePath: String,

    @SerializedName("portalId")
    val creatorName: String,

    @SerializedName("prepareItem")
    val preps: List<String>,

    val programType: List<ProgramType>,

    @SerializedName("termsContent")
    val termsText: String,

    @SerializedName("title")
    val programName: String,

    @SerializedName("userAttendCount")
    val applicantCount: Int,

    @SerializedName("userLimit")
    val participantCount: Int,

    @SerializedName("description")
    val descriptionItems: List<ProgramDescription>,

    val useRank: Int,

    var userIsPrivate: Int,

    //0: 공개 1: 비공개
    val programIsPrivate: Int,

    val programId: String,

    ) {
    /**
     * The type codes of programType joined with ",", e.g. "3,5"; "0" when there is none. This is
     * the "mission_type" the program web pages take.
     */
    val programTypes: String
        get() = if (programType.isNullOrEmpty()) "0" else programType.joinToString(",") { "${it.programType}" }
}
