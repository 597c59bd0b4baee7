package com.melranor.walkon.engine.wearable

/**
 * Device identity record with nullable fields that default to empty strings. The private model and
 * group still take part in equals, hashCode, toString and copy.
 */
data class WearableData(
        var deviceName:String? = "",
        private var deviceModel:String? = "",
        var deviceUuid:String? = "",
        private var deviceGroup:String? = ""
)
