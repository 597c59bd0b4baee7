/*
 * Holds shared string keys, each built by prefixing one fixed package name, plus the activity
 * detection interval.
 */
package com.melranor.walkon.engine.stepcounter.recognition

class Constants {
    companion object {
        private val PACKAGE_NAME = "com.google.android.gms.location.activityrecognition"

        val KEY_ACTIVITY_UPDATES_REQUESTED = "$PACKAGE_NAME.ACTIVITY_UPDATES_REQUESTED"
        val KEY_DETECTED_ACTIVITIES = "$PACKAGE_NAME.DETECTED_ACTIVITIES"
        val KEY_DETECTED_UPDATE_TIME = "$PACKAGE_NAME.DETECTED_UPDATE_TIME"

        /**
         * 20000 milliseconds is 20 seconds.
         */
        val DETECTION_INTERVAL_IN_MILLISECONDS: Long = 20000
    }
}
