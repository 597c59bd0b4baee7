/*
 * Gson model mapping the programIdList array to a list of strings.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class UserAttendedProgramData (
        @SerializedName("programIdList")
        val programs : List<String>
)
