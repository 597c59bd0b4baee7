package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class ProgramOverviewType(
    val title: String,
    @SerializedName("image")
    val imagePath: String
)
