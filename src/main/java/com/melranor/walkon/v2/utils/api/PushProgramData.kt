/*
 * Wraps the programInfo JSON array as a list of PushProgramInfo.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class PushProgramData(@SerializedName("programInfo") val programs: List<PushProgramInfo>)
