/*
 * Wraps one log payload with its data type and case and serialises the payload to JSON with Gson.
 * Only fields annotated with @Expose are included, so the output differs from the payload's own
 * convertJSONObject.
 */
package com.melranor.walkon.v2.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

data class UserLogItem(private val dataType: Int, private val case: Int, private val _logData: LogData) {

    private val gson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    private var logData: LogData

    init {
        // Each cast checks that the payload matches its declared dataType, so a mismatch throws
        // ClassCastException when the item is constructed. Unlisted types pass through unchanged.
        logData = when (dataType) {
            WalkOnMaintenanceUtils.Companion.UserDataType.STEPS.type -> {
                _logData as StepsLogData
            }
            WalkOnMaintenanceUtils.Companion.UserDataType.CHALLENGE.type -> {
                _logData as ChallengeLogData
            }
            WalkOnMaintenanceUtils.Companion.UserDataType.CHALLENGE_LIST.type -> {
                _logData as ChallengeListLogData
            }
            WalkOnMaintenanceUtils.Companion.UserDataType.WEARABLE.type -> {
                _logData as WearableLogData
            }
            else -> {
                _logData
            }
        }
    }

    /**
     * This uses the Gson instance, not convertJSONObject, so keys come from the exposed field
     * names.
     */
    fun getLogDataToJson(): String = gson.toJson(logData)
}
