/*
 * Provides companion-level entry points for saving a step post with its location, sensor and
 * recognition details, and for adding a log line; both take their arguments and return without any
 * effect.
 */
package com.melranor.walkon.engine.test

import android.content.Context
import android.location.Location

import com.melranor.walkon.engine.location.geofences.GeofencesManager
import com.melranor.walkon.engine.stepcounter.recognition.RecognitionData

class TestManager {
    companion object {
        /**
         * Created once, when the companion is first initialized, and shared by every caller of
         * this class.
         */
        private val geofencesManager = GeofencesManager()
        fun savePost(context: Context, steps: Int, mode: String, location: Location?, dayGap: Int,
                     dailyMaxStep: Double, stepSensorType: Int, stepSencer: String, recognitionData: RecognitionData) {
        }

        fun addLog(context: Context, log: String) {
        }
    }



}
