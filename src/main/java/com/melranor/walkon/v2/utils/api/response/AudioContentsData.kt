/*
 * Pairs a list of AudioListData entries from the key contentInfo with one ContentInfoData from the
 * key myContent, as Gson reads them.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AudioContentsData(
    @SerializedName("contentInfo")
    val contentInfo: List<AudioListData> = emptyList(),

    @SerializedName("myContent")
    val myContent: ContentInfoData = ContentInfoData()
) : Serializable
