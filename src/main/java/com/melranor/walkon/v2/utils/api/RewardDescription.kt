package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**********************************
[이벤트] 보상 설명정보
**********************************/
data class RewardDescription (
    val title : String,
    @SerializedName("idx")
    val index : Int,
    @SerializedName("image")
    val imagePath : String,
    @SerializedName("content")
    val description : String
) : Serializable
