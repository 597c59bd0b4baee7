/*
 * Sends app diagnostics to Firebase Analytics under the event "walkon_log" and mirrors each bundle
 * into TestManager's log. initFirebaseLog sets an encrypted user id on Analytics and Crashlytics.
 * It then fills one Bundle with a device string and a settings string, each built from system
 * services, and logs that Bundle. addLog sends any caller-built Bundle through the same event.
 */
package com.melranor.walkon.v2.utils

import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melranor.walkon.engine.test.TestManager

class FirebaseLog {
    companion object {
        /**
         * Every step runs inside a single try that swallows exceptions silently. If one step
         * throws, for example reading the uid, the later steps are skipped and no event is logged.
         */
        fun initFirebaseLog(context: Context) {

            try {
                val uid = WalkOnAccountUtils.getWalkOnUid(context)

                val bundle = Bundle()

                // Both Firebase services receive the same encrypted value rather than the raw uid.
                val encUid = AES.encByKey("AES_KEY_PLACEHOLDER", uid)

                FirebaseAnalytics.getInstance(context).setUserId(encUid)
                FirebaseCrashlytics.getInstance().setUserId(encUid)

                // Both helpers write into the same Bundle under different keys, "DeviceLog" and
                // "SettingLog", so their order does not matter.
                addDeviceLog(context, bundle)
                addSettingLog(context, bundle)

                FirebaseAnalytics.getInstance(context).logEvent("walkon_log", bundle)

                TestManager.addLog(context, "initFirebaseLog $bundle")

            } catch (error: Exception) {}
        }

        /**
         * Unlike initFirebaseLog, this reports a failure through WalkOnUtils.logException instead
         * of discarding it.
         */
        fun addLog(context: Context, log: Bundle) {

            try {
                FirebaseAnalytics.getInstance(context).logEvent("walkon_log", log)

                TestManager.addLog(context, log.toString())

            } catch (error: Exception) {
                WalkOnUtils.logException(error)
            }
        }

        /**
         * DeviceLog Start
         */
        private fun addDeviceLog(context: Context, bundle: Bundle) {

            // If the package lookup fails, both times come back as 0.
            val firstLastUpdate = getLastUpdateTime(context)
            val firstInstallTime = firstLastUpdate.first
            val lastUpdateTime = firstLastUpdate.second

            val key = "DeviceLog"
            // Only the id and version fields are followed by a comma. The rest are appended
            // directly, giving "version:<name>F:<install>U:<update>B:<bucket>".
            val value = "id:${getUniqueDeviceID(context)}," +
                    "version:${getAppVersion(context)}" +
                    "F:$firstInstallTime" +
                    "U:$lastUpdateTime" +
                    "B:${getAppInStandby(context)}"

            bundle.putString(key, value)
        }

        private fun getUniqueDeviceID(context: Context): String {
            return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }

        private fun getAppVersion(context: Context): String {
            // versionName can be null, and a null is reported as an empty string.
            return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        }

        private fun getLastUpdateTime(context: Context): Pair<Long, Long> {
            return try {
                // firstInstallTime and lastUpdateTime are epoch milliseconds from PackageInfo.
                context.packageManager.getPackageInfo(
                            context.packageName, PackageManager.GET_ACTIVITIES).run {
                                Pair(
                                    firstInstallTime,
                                    lastUpdateTime
                                )
                            }
            } catch (e: Exception) {
                Pair(0L, 0L)
            }
        }

        private fun getAppInStandby(context: Context): Int {
            val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager

            // appStandbyBucket exists only from API 28 (P); on older devices -1 is reported so the
            // field is never empty.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                usageStatsManager.appStandbyBucket
            } else {
                return -1
            }
        }
        /**
         * DeviceLog End
         */



        /**
         * SettingLog Start
         */
        private fun addSettingLog(context: Context, bundle: Bundle) {

            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager

            val key = "SettingLog"
            // The string ends with a trailing comma after the network field.
            val value = "power:${powerManager.isPowerSaveMode}," +
                    "Optimizations:${powerManager.isIgnoringBatteryOptimizations(context.packageName)}," +
                    "autotime:${isAutoTime(context)}," +
                    "autotimeZone:${isAutoTimeZone(context)}," +
                    "network:${getNetworkMode(context)},"

            bundle.putString(key, value)
        }

        /**
         * Besides returning the setting, this writes "is_time_unstable" to preferences on every
         * init. It is true when automatic time is off.
         */
        private fun isAutoTime(context: Context): Boolean {
            return try {
                // A missing setting defaults to 0 and so counts as off.
                val autoTime = Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME, 0) == 1

                if (autoTime) {
                    // 자동시간설정
                    PrefManager.getInstance().putBoolean("is_time_unstable", false)
                } else {
                    PrefManager.getInstance().putBoolean("is_time_unstable", true)
                }

                return autoTime
            } catch (error: Exception) {
                // On an exception the preference flag is not updated, and the caller sees false.
                false
            }
        }

        private fun isAutoTimeZone(context: Context): Boolean {
            return try {
                // This works the same way as isAutoTime, but it has no preference side effect.
                Settings.Global.getInt(context.contentResolver, Settings.Global.AUTO_TIME_ZONE, 0) == 1
            } catch (error: Exception) {
                false
            }
        }

        private fun getNetworkMode(context: Context): String {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // Any active network that is not metered, including Ethernet, is labelled "WIFI".
            return when {
                connectivityManager.isActiveNetworkMetered -> {
                    // Metered network
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // DISABLED means Data Saver is off, WHITELISTED means it is on but this
                        // app is exempt, and ENABLED means background data is restricted for the
                        // app.
                        when (connectivityManager.restrictBackgroundStatus) {
                            ConnectivityManager.RESTRICT_BACKGROUND_STATUS_DISABLED
                            -> {
                                "DISABLED"
                            }
                            ConnectivityManager.RESTRICT_BACKGROUND_STATUS_WHITELISTED
                            -> {
                                "WHITELISTED"
                            }
                            ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED
                            -> {
                                "ENABLED"
                            }
                            else -> {
                                "UNKNOWN"
                            }
                        }
                    } else {
                        "UNKNOWN"
                    }
                }
                else -> "WIFI"
            }
        }
        /**
         * SettingLog End
         */
    }
}
