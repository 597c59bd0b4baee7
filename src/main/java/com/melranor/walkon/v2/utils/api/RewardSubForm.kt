package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

/**********************************
[이벤트] 보상 세부 설문조사
**********************************/
data class RewardSubForm (
        @SerializedName("questionId")
        val id : Int,
        @SerializedName("parentOptionId")
        val parentOptionId : Int,
        @SerializedName("questionTitle")
        val title : String?,
        @SerializedName("questionType")
        val type : Int,
        @SerializedName("placeholder")
        val hint : String?,
        @SerializedName("options")
        val multipleChoices : List<RewardMultipleChoiceData>,
        @SerializedName("answerType1")
        val answerChoice : Int?,    // 유형 1 : choice ID
        @SerializedName("answerType2")
        val answerString : String? // 유형 2 : 서술
)
