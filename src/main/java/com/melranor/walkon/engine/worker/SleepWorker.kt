/*
 * Runs as a WorkManager job that stamps the current time as the sleep start on the engine's sleep
 * manager, then starts sleep recording, and reports any exception thrown on the way through the
 * engine before returning success.
 */
package com.melranor.walkon.engine.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.melranor.walkon.engine.WalkonManager

class SleepWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    private val mContext: Context = context

    override fun doWork(): Result {

        try {

            WalkonManager.getWalkonEngine()?.sleepManager?.setSleepStartTime(System.currentTimeMillis())
            WalkonManager.getWalkonEngine()?.sleepManager?.startSleepRecord()
        } catch (e: Exception) {
            WalkonManager.getWalkonEngine()!!.sendException(e)
        }

        return Result.success()
    }

    override fun onStopped() {
        super.onStopped()
    }
}
