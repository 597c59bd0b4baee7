/*
 * Gives the engine one static place to reach three shared delegates, the WalkonEngine instance
 * once something assigns it, and settings persisted through SharedPreferenceUtil under fixed keys.
 * Code that may run before assignment should use getWalkonService or walkonService, which return
 * null instead of throwing. Each getter passes a default, so reads before any write still return a
 * value.
 */
package com.melranor.walkon.engine

import android.content.Context
import android.location.Location
import com.google.android.gms.location.Priority
import com.melranor.walkon.engine.livedata.DetectedGeofencesDelegate
import com.melranor.walkon.engine.livedata.DetectedLocationDelegate
import com.melranor.walkon.engine.stepcounter.recognition.DetectedActivityDelegate
import com.melranor.walkon.engine.utils.SharedPreferenceUtil

class WalkonManager {
    companion object {
        val detectedActivityDelegate = DetectedActivityDelegate("DetectedActivity", arrayListOf())
        val detectedLocationsDelegate = DetectedLocationDelegate("DetectedLocation", Location(""))
        val detectedGeofencesDelegate = DetectedGeofencesDelegate("DetectedGeofences", arrayListOf())
        /**
         * Assigned from outside this class; reading it, or calling getWalkonEngine, before
         * assignment throws UninitializedPropertyAccessException.
         */
        lateinit var walkonEngine: WalkonEngine

        fun getWalkonService(): WalkonEngine? {
            return if (::walkonEngine.isInitialized)
                walkonEngine
            else
                null
        }

        /**
         * On the JVM this getter would also be named getWalkonService and clash with the function
         * above, hence the rename.
         */
        val walkonService: WalkonEngine?
            @JvmName("walkonServiceOrNull") get() = getWalkonService()

        /**
         * The lateinit property already owns the JVM name getWalkonEngine, so this function is
         * exposed as requireWalkonEngine.
         */
        @JvmName("requireWalkonEngine")
        fun getWalkonEngine(): WalkonEngine = walkonEngine

        fun setGpsMode(context: Context, mode: Int) {
            SharedPreferenceUtil.putSharedPreference(context, "gpsMode", mode)
        }

        fun getGpsMode(context: Context): Int {
            // Falls back to balanced power accuracy when no mode was stored.
            return SharedPreferenceUtil.getIntSharedPreference(context, "gpsMode", Priority.PRIORITY_BALANCED_POWER_ACCURACY)
        }

        fun setAppActionUri(context: Context, uri: String) {
            SharedPreferenceUtil.putSharedPreference(context, "appActionUri", uri)
        }

        fun setEnableActivityMode(context: Context, enableActivityMode: Boolean) {
            SharedPreferenceUtil.putSharedPreference(context, "enableActivityMode", enableActivityMode)
        }

        fun setContainsLocationChallenge(context: Context, containsLocationChallenge: Boolean) {
            SharedPreferenceUtil.putSharedPreference(context, "containsLocationChallenge", containsLocationChallenge)
        }

        fun getAppActionUri(context: Context): String {
            return SharedPreferenceUtil.getSharedPreference(context, "appActionUri", "")
        }

        fun getEnableActivityMode(context: Context): Boolean {
            // Activity mode counts as enabled until explicitly set to false.
            return SharedPreferenceUtil.getBooleanSharedPreference(context, "enableActivityMode", true)
        }

        fun getContainsLocationChallenge(context: Context): Boolean {
            return SharedPreferenceUtil.getBooleanSharedPreference(context, "containsLocationChallenge", false)
        }

        fun getStepDate(context: Context): String {
            // BootCompleteReceiver resets this key to an empty string.
            return SharedPreferenceUtil.getSharedPreference(context, "step_save_date", "")
        }

        fun getIsTest(context: Context): Boolean {
            return SharedPreferenceUtil.getBooleanSharedPreference(context, "isTest", defaultValue = false)
        }
    }
}
