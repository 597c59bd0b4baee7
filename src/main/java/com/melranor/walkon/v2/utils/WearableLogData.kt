/*
 * Adds wearable fields to the JSON built by LogData.convertJSONObject. The type and step count are
 * always added, while stepsInfo and deviceId are added only when they are non-null and non-empty.
 */
package com.melranor.walkon.v2.utils

import com.google.gson.annotations.Expose
import org.json.JSONObject

class WearableLogData(@Expose private val wearableType: Int, @Expose private val steps: Int, @Expose private val stepsInfo: String? , @Expose private val deviceId : String?) : LogData() {

    override fun convertJSONObject(): JSONObject {
        val jsonObject = super.convertJSONObject()
        jsonObject.put("wearableType", wearableType)
        jsonObject.put("steps", steps)
        if(stepsInfo?.isNotEmpty() == true){
            jsonObject.put("stepsInfo", stepsInfo)
        }
        if(deviceId?.isNotEmpty() == true){
            jsonObject.put("deviceId" , deviceId)
        }
        return jsonObject
    }
}
