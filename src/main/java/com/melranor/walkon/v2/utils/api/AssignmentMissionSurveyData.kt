/*
 * Holds survey details as Gson reads them: flags such as isComplete are integers, and score comes
 * from successScore. The untyped questionList items become Gson maps, lists or primitives.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class AssignmentMissionSurveyData(
    @SerializedName("isComplete")
    var isComplete: Int,
    @SerializedName("isSuccess")
    var isSuccess: Int,
    @SerializedName("isRepeated")
    var isRepeated: Int,
    @SerializedName("minAnswer")
    var minAnswer: Int,
    @SerializedName("successScore")
    var score: Int,
    var type: Int,
    @SerializedName("title")
    var title: String?,
    @SerializedName("questionList")
    var questionList: List<Any>,
)
