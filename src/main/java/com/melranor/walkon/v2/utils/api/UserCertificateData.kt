package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

/**********************************
[보고서] 완주증 정보
**********************************/
data class UserCertificateData (
        val hasNext : Boolean,
        @SerializedName("programCertificate")
        val certificates : List<UserReport>
)
