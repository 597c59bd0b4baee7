/*
 * One batch of Q&A reports from qnaReport, with a hasNext flag.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class QnaHistoryData(
    val hasNext: Boolean,
    @SerializedName("qnaReport") val qnaHistory: List<QnaHistory>
)
