package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

/**********************************
[이벤트] 보상 설문조사 객관식 문항
**********************************/
data class RewardMultipleChoiceData (
        @SerializedName("optionId")
        val choiceId : Int,
        @SerializedName("optionName")
        val title : String,
        @SerializedName("childQuestionId")
        val childQuestionId : Int,
        val questionId : Int
)
