package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

/**********************************
[프로그램] 보상 정보
**********************************/
data class ProgramReward(
    val rewardId: String,
    val giveType: Int,
    val rewardName: String,
    @SerializedName("image")
    val imagePath: String,
    val rewardCount: Int,
    val userCount: Int,     // 보상 받은 유저 수
    val score: Int,         // 보상에 필요한 점수
    val goal: Int,
    val description: List<RewardDescription>?,
    val useType: Int,
    val useSubtype: Int,
    val useStartTime: Long,
    val useEndTime: Long,
    val itemAvailable: Boolean,
    val rewardDrawn: Boolean,
    val haveLocation: Int,
    val latitude: Double,
    val longitude: Double,
    val address: String?
)
