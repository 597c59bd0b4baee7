/*
 * Wraps the missionsList array of a reply as missions for Gson.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class ProgramMissionsData(

    @SerializedName("missionsList")
    val missions: List<Mission>

)
