package com.melranor.walkon.engine.wearable

/**
 * Log record with no defaults. All fields are private, so they are reachable only through the
 * generated equals, hashCode, toString and copy.
 */
data class WearableLogData(
        private var steps: Int?,
        private var stepsInfo: String?,
        private var deviceId: String?,
        private val wearableType: Int
)
