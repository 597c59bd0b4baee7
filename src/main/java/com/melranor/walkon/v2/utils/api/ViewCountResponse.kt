/*
 * Gson parses the program/notice/view-count POST reply into this; noticeId may be null.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class ViewCountResponse(
    @SerializedName("noticeId") val noticeId: String?
)
