/*
 * Starts the step-counting service from a one-off worker. doWork posts the start to the main
 * thread and returns success at once, without waiting for the service to start.
 */
package com.melranor.walkon.v2.task

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.utils.WalkOnUtils

class WalkonServiceWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    private val mContext: Context = context


    override fun doWork(): Result {
        try {
            // The application setup runs on the main looper rather than on the worker's background
            // thread.
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post(Runnable {
                val walkONApplication = mContext.applicationContext as WalkONApplication
                // The callback is set before the service is started.
                walkONApplication.setWalkonCallback()

                walkONApplication.startStepService(mContext)
            })
        } catch (exception: java.lang.Exception) {
            WalkOnUtils.logException(exception)
        }

        // Success only means the runnable was posted; the service start itself runs later.
        return Result.success()
    }
    override fun onStopped() {
        super.onStopped()
    }
}
