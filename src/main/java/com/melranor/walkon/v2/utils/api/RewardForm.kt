package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

/**********************************
[이벤트] 보상 기본 설문조사
**********************************/
data class RewardForm (
        @SerializedName("questionId")
        val id : Int,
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
        val answerString : String?, // 유형 2 : 서술
        @SerializedName("subRewardFormList")
        val subRewardFormList : List<RewardSubForm>
)
