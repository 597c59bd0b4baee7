/*
 * Acquires a partial wake lock that keeps the CPU running for a given number of milliseconds,
 * holding the most recent lock in a companion field.
 */
package com.melranor.walkon.engine.utils

import android.content.Context
import android.os.PowerManager

class WakeLockUtils {
    companion object {

        /**
         * Only the latest lock is referenced; each call overwrites this field.
         */
        private var wakeLock: PowerManager.WakeLock? = null

        fun holdWakeLockTimed(context: Context, timeout: Long) {
            try {
                val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "walkon:WakeLock")
                // The timed acquire releases itself after timeout ms; any failure, such as a
                // SecurityException, is caught and ignored.
                wakeLock!!.acquire(timeout)
            } catch (e: Exception) {
            }
        }

    }
}
