/*
 * Carries one challenge's step snapshot and writes it to JSON by layering its fields onto the base
 * LogData object.
 */
package com.melranor.walkon.v2.utils

import com.google.gson.annotations.Expose
import com.melranor.walkon.engine.challenge.ChallengeData
import org.json.JSONObject
import java.util.ArrayList

class ChallengeLogData(
    @Expose private val type: Int,
    @Expose private val challengeId: String,
    @Expose private val rowId: Int,
    @Expose private val info: ArrayList<ChallengeData>,
    private val totalSteps: Long,
    @Expose private val steps: Int,
    @Expose private val priorSteps: Int,
    @Expose private val attendedTime: Long?) : LogData() {

    override fun convertJSONObject(): JSONObject {
        return super.convertJSONObject().apply {
            put("challengeId", challengeId)
            put("steps", steps)
            put("type", type)
            put("rowId", rowId)
            put("info", info)
            put("totalSteps", totalSteps)
            put("priorSteps", priorSteps)
            // A null attendedTime leaves the key out entirely instead of writing a JSON null.
            attendedTime?.let { put("attendedTime", it) }
        }
    }
}
