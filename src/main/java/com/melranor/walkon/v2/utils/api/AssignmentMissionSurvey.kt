/*
 * Wraps the survey data that Gson reads from the questionInfo object.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class AssignmentMissionSurvey(
    @SerializedName("questionInfo")
    var questionInfo: AssignmentMissionSurveyData
)
