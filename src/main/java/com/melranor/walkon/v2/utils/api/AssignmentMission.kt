/*
 * Holds one assignment mission as Gson reads it, with certificate fields for proof and description
 * fields for display. Most Kotlin names differ from their JSON keys in @SerializedName; type is
 * matched by its own name.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class AssignmentMission(
    @SerializedName("certificateDesc")
    var sampleDescription: String?,
    @SerializedName("certificateImage")
    var sampleImages: List<SampleImage>,
    @SerializedName("certificateTime")
    var time: String,
    @SerializedName("successCount")
    var goal: Int,
    @SerializedName("successScore")
    var score: Int,

    var type: Int,

    @SerializedName("title")
    var descriptionTitle: String,
    @SerializedName("content")
    var descriptionText: String,
    @SerializedName("image")
    var descriptionImages: List<String>,

    @SerializedName("certificateTypeItemValue")
    var checkCodeValue: String,

    )
