/*
 * Gson model pairing a numeric program type with its name.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName

data class ProgramType(
    @SerializedName("type") val programType: Int,
    @SerializedName("name") val programTypeName: String
)
