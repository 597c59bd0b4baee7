package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

/**********************************
[보고서] 개별 프로그램 정보
**********************************/
data class UserReport (
        @SerializedName("attendStartDate")
        val startTime : Long,
        @SerializedName("attendEndDate")
        val endTime : Long,
        @SerializedName("image")
        val imagePath : String, // 완주증 또는 배지
        val programId : String,
        val programType : List<Int>?,
        val title : String,
        @SerializedName("totalPoint")
        val goal : Int, // 목표점수
        @SerializedName("totalScore")
        val score : Int,    // 참여점수
        val typeName : String // 프로그램 타입명
)
