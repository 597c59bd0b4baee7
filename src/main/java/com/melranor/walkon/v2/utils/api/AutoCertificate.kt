/*
 * Wraps the JSON array under autoCertificate as a list of AutoActivationMission entities.
 */
package com.melranor.walkon.v2.utils.api

import com.google.gson.annotations.SerializedName
import com.melranor.walkon.engine.database.entity.AutoActivationMission

data class AutoCertificate(
    @SerializedName("autoCertificate") val info: List<AutoActivationMission>
)
