/*
 * Program user status; attend status, discharge cause and nickname are nullable, while the
 * approval and removal flags become termsChecked and isUserDischarged.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class ProgramUserStatus(
    @SerializedName("userAttendStatus") val userStatus: Int?,
    @SerializedName("sensitiveDataApproval") val termsChecked: Boolean,
    @SerializedName("removedUser") val isUserDischarged: Boolean,
    @SerializedName("removedUserMsg") val dischargedCause: String?,
    val nickname: String?
)
