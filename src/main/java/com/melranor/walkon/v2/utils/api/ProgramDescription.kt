/*
 * One entry of ProgramInfo.descriptionItems; Gson maps the JSON keys image and idx onto imagePath
 * and index.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class ProgramDescription (

    val title: String,

    val description: String,

    @SerializedName("image")
    val imagePath: String,

    @SerializedName("idx")
    val index: Int,

)
