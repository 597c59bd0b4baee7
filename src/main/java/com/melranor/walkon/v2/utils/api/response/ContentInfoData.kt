/*
 * Pairs a total content count with a completed count, both zero when a key is absent.
 */
package com.melranor.walkon.v2.utils.api.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContentInfoData(
    @SerializedName("totalContentCount") val totalContentCount: Int = 0,
    @SerializedName("completedCount") val completedCount: Int = 0
): Serializable {
}
