/*
 * Base for log payloads, where each subclass adds its own keys to this empty JSONObject.
 */
package com.melranor.walkon.v2.utils

import org.json.JSONObject
import java.io.Serializable

open class LogData: Serializable {
    open fun convertJSONObject(): JSONObject {
        return JSONObject()
    }
}
