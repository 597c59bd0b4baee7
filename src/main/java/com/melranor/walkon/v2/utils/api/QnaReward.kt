/*
 * Holds one question-and-answer reward as Gson parses it from JSON, with @SerializedName mapping
 * server keys such as maxCount, getAvailable or drawUserCount onto differently named properties,
 * and Serializable letting the whole object be written out by Java serialization.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class QnaReward(
    @SerializedName("maxCount") val
    rewardCount: Int,
    @SerializedName("getAvailable")
    val itemAvailable: Boolean,
    private val currentCount: Int,
    val giveType: Int,
    val useType: Int,
    val useSubType: Int,
    val rewardId: String = "",
    val goal: Int,
    @SerializedName("title")
    val rewardName: String = "",
    @SerializedName("userTotalScore") val score: Int,
    @SerializedName("useStartDate") val useStartTime: Long,
    @SerializedName("useEndDate") val useEndTime: Long,
    @SerializedName("image")
    val imagePath: String = "",
    @SerializedName("drawUserCount") private val userCount: Int,
    val description: List<RewardDescription>?,
    val rewardDrawn: Boolean,
    @SerializedName("rewardLocationLat")
    val latitude: Double,
    @SerializedName("rewardLocationLng") val
    longitude: Double,
    val haveLocation: Int,
    val address: String?,
    private val couponLink: String?,
    @SerializedName("isDuplicate")
    private val isReusable: Int,
    val drawnCount: Int,
    private val qnaId: String = ""
) : Serializable {
    /**
     * Gson calls this no-arg constructor when it is present and then sets only the keys found in
     * the JSON, so a missing key keeps the default given here, e.g. itemAvailable stays true and
     * description stays null.
     */
    constructor() : this(
        0,
        true,
        0,
        0,
        0,
        0,
        "",
        0,
        "",
        0,
        0,
        0,
        "",
        0,
        null,
        false,
        0.0,
        0.0,
        0,
        "",
        "",
        0,
        0,
        ""
    )
}
