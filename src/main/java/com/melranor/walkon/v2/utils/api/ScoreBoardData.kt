package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

/**********************************
[점수판] 전체 점수판 리스트 정보
**********************************/
data class ScoreBoardData (
        @SerializedName("userScoreRecord")
        val scores : List<UserScore>
)
