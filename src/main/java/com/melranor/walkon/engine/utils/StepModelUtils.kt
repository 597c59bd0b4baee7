/*
 * Decides the PedometerData settings for a device. A JSON override saved in preferences under
 * "UserExceptModel" wins outright; only when that entry is empty is the model string checked
 * against a fixed list of model prefixes. A match on the list sets pedometer to true on a freshly
 * constructed PedometerData, and every other field keeps its constructor default.
 */
package com.melranor.walkon.engine.utils

import android.content.Context

import com.google.gson.Gson
import com.melranor.walkon.engine.stepcounter.PedometerData

class StepModelUtils {
    companion object {
        /**
         * model is matched by substring, so a full name such as "SM-G900F" matches the "SM-G900"
         * entry.
         */
        fun getStepModelData(context: Context, model: String): PedometerData {
            var data = PedometerData()
            // An empty string is the "no override" case and sends control to the model list.
            val userExceptModel = SharedPreferenceUtil.getSharedPreference(context, "UserExceptModel", "")
            if ("" != userExceptModel) {
                val gson = Gson()
                // Malformed JSON makes Gson throw JsonSyntaxException, which propagates to the
                // caller uncaught.
                val parsedItem = gson.fromJson(userExceptModel, PedometerData::class.java)
                // If Gson yields null, the default PedometerData constructed above is returned
                // unchanged.
                if (parsedItem != null) {
                    data = parsedItem
                }
            } else {
                // Every branch sets the same flag, so the order of the checks does not change the
                // result; an unlisted model gets the defaults.
                if (model.contains("SHV-E300")) {
                    data.pedometer = true
                } else if (model.contains("SHV-E330")) {
                    data.pedometer = true
                } else if (model.contains("SHV-E370")) {
                    data.pedometer = true
                } else if (model.contains("SHV-E470")) {
                    data.pedometer = true
                } else if (model.contains("SGH-I337")) {
                    data.pedometer = true
                } else if (model.contains("SCH-I545")) {
                    data.pedometer = true
                } else if (model.contains("GT-I9506")) {
                    data.pedometer = true
                } else if (model.contains("GT-I9505")) {
                    data.pedometer = true
                } else if (model.contains("LG-F400")) {
                    data.pedometer = true
                } else if (model.contains("LG-F350")) {
                    data.pedometer = true
                } else if (model.contains("SM-G900")) {
                    data.pedometer = true
                } else if (model.contains("IM-100")) {
                    data.pedometer = true
                } else if (model.contains("LG-F620")) {
                    data.pedometer = true
                } else if (model.contains("SM-A310")) {
                    data.pedometer = true
                } else if (model.contains("SM-A510")) {
                    data.pedometer = true
                } else if (model.contains("SM-A710")) {
                    data.pedometer = true
                }else if (model.contains("SM-N900")) {
                    data.pedometer = true
                }

            }
            // When an override exists, the model list is never consulted, even if the model is on
            // it.
            return data
        }
    }
}
