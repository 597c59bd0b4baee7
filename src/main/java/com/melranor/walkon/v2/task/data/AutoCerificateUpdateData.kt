/*
 * Gson-mapped payload that pairs a program_id with a list of automatic certificate entries, one
 * per mission, under autoCertificateInfo.
 */
package com.melranor.walkon.v2.task.data

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AutoCerificateUpdateData (

    @Expose
    @SerializedName("autoCertificateInfo")
    val autoCertificateList: ArrayList<AutoCertificateInfo>,

    @Expose
    @SerializedName("program_id")
    val programId: String

)
