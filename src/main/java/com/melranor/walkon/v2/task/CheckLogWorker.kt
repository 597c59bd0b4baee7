/*
 * Runs log cleanup as WorkManager background work that is shown to the user as a foreground task.
 * doWork first promotes the worker to the foreground. The ForegroundInfo for that comes from
 * createForegroundInfo, which gets a minimum-priority notification from sendNotification. doWork
 * then asks WalkOnMaintenanceUtils to check and clear logs, and any exception from either step is
 * sent as an error report.
 */
package com.melranor.walkon.v2.task

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

import com.melranor.walkon.R
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils

public class CheckLogWorker (context: Context, params: WorkerParameters) : CoroutineWorker(context, params){

    /**
     * Constructor context, passed to the maintenance and error-report calls in doWork.
     */
    private val mContext: Context = context

    private fun createForegroundInfo(): ForegroundInfo {
        // From API 29 ForegroundInfo also takes a foreground service type, and both branches use
        // notification id 15.
        return if (Build.VERSION.SDK_INT >= 29) {
            ForegroundInfo(
                15,
                sendNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH
            )
        } else {
            ForegroundInfo(15, sendNotification())
        }
    }

    private fun sendNotification(): Notification {
        val intent = Intent(applicationContext, MainActivity::class.java)
        // With these flags, a tap on the notification starts MainActivity in a new task and clears
        // any existing one.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val mNotificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
        // FLAG_UPDATE_CURRENT reuses a pending intent that already has request code 0 and replaces
        // its extras.
        val pendingIntent = PendingIntent.getActivity(applicationContext,0,intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val FOREGROUND_GROUP_NAME = "com.walkon.engine.foreground.notification"
        val FOREGROUND_CHANNEL_ID = "walkon_foreground_channel"
        val FOREGROUND_CHANNEL_NAME = "walkon_foreground"

        var notificationBuilder = NotificationCompat.Builder(applicationContext, FOREGROUND_CHANNEL_ID)
            .apply {
                setSmallIcon(R.drawable.walkon_noti_icon)
                setContentTitle(applicationContext.getString(R.string.foreground_notification_title))
                setContentIntent(pendingIntent)
                setGroup(FOREGROUND_GROUP_NAME)
                priority = NotificationCompat.PRIORITY_MIN
            }

        // Notification channels exist only from Android O. Creating a channel whose ID already
        // exists does not add a second one, so running this on every call is fine.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setChannelId(FOREGROUND_CHANNEL_ID)
            val mNotificationChannel = NotificationChannel(FOREGROUND_CHANNEL_ID, FOREGROUND_CHANNEL_NAME, NotificationManager.IMPORTANCE_MIN)
            mNotificationManager.createNotificationChannel(mNotificationChannel)
        }

        return notificationBuilder.build()
    }

    // Errors are reported, but the work still completes as a success.
    override suspend fun doWork(): Result {
        try {
            setForeground(createForegroundInfo())
            // Runs only after setForeground returns, so the cleanup is skipped if the promotion
            // throws.
            WalkOnMaintenanceUtils.checkToClearLogs(mContext, "checkLogWorker")
        } catch (e: Exception) {
            // A null exception message is sent as an empty string.
            WalkOnMaintenanceUtils.sendErrorReport(mContext, "CheckLogWorker@doWork", e.message ?: "")
            Result.failure()
        }
        return Result.success()
    }
}
