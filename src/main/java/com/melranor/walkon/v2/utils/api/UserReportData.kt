package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

/**********************************
[보고서] 프로그램 리포트 목록 정보
**********************************/
data class UserReportData (
        val hasNext : Boolean,
        @SerializedName("programReport")
        val report : List<UserReport>
)
