/*
 * Reads the JSON array under programInfo into a list of ProgramAttendInfo.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class AutoCertificateIds(@SerializedName("programInfo") val info: List<ProgramAttendInfo>)
