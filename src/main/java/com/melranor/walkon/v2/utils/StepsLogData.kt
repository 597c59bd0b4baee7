/*
 * Holds one step-count record; convertJSONObject always writes steps and writes the optional
 * fields only when they carry a value.
 */
package com.melranor.walkon.v2.utils

import com.google.gson.annotations.Expose
import org.json.JSONObject

class StepsLogData(
    @Expose private val timePeriod: String?,
    @Expose private val steps: Int,
    @Expose private val segments: String?,
    @Expose private val recordedAt: Long) : LogData() {

    override fun convertJSONObject(): JSONObject {
        return super.convertJSONObject().apply {
            put("steps", steps)
            // Null or empty strings and a zero recordedAt are left out, while a steps value of 0
            // is still written.
            if(!timePeriod.isNullOrEmpty()) put("timePeriod", timePeriod)
            if(!segments.isNullOrEmpty()) put("segments", segments)
            if(recordedAt != 0L) put("recordedAt", recordedAt)
        }
    }
}
