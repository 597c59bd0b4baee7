package com.melranor.walkon.v2.utils.api

/**********************************
[점수판] 사용자 랭킹 정보
**********************************/
data class ScoreRank (
        val name : String,
        val profile : String,   // 이미지 서버 경로
        val scoreRank : Int,   // 랭킹
        val totalScore : Int,
        val userId : String,
        val isPrivate : Int
)
