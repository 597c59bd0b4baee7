/*
 * Notice held in ProgramInfoData.programNotice, given by noticeId; its title may be null.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class ProgramNotice (

    @SerializedName("noticeId")
    val noticeId: Int,

    @SerializedName("title")
    val title: String?,

    )
