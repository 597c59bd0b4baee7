/*
 * Runs as a WorkManager coroutine job that uploads the locally stored timeline list, throttled by
 * a timestamp kept in PrefManager under "last_sync_time_line". doWork checks the throttle window
 * and network state, records the new sync time, and promotes the worker to the foreground with a
 * low-priority notification from sendNotification, wrapped by createForegroundInfo. It then hands
 * the list to TimelineManager on the Default dispatcher.
 */
package com.melranor.walkon.v2.task

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.notification.WalkonNotification
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.Utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class TimeLineSyncWorker(
    context: Context, params: WorkerParameters
) : CoroutineWorker(context, params) {

    private val mContext: Context = context
    private fun createForegroundInfo(): ForegroundInfo {
        // On Q and later the three-argument ForegroundInfo also passes a foreground service type;
        // older releases take only the id and the notification.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                736,
                sendNotification(),
                256
            )
        } else {
            ForegroundInfo(736, sendNotification())
        }
    }

    private fun sendNotification(): Notification {

        val intent = Intent(applicationContext, MainActivity::class.java)
        // Tapping the notification starts MainActivity in a fresh task, clearing any existing one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val pendingIntent = PendingIntent.getActivity(
            applicationContext, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = WalkonNotification.getNotificationBuilder(applicationContext)
            .setSmallIcon(R.drawable.walkon_noti_icon)
            .setContentText(applicationContext.getString(R.string.foreground_mtimeline))
            .setGroup("com.walkon.engine.foreground.notification")
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setAutoCancel(true).build()

        return notification
    }

    override suspend fun doWork(): Result {
        // The caller sets isAppBind in the input data; when it is absent the value is false and
        // the longer throttle window applies.
        var isAppBind = inputData.getBoolean("isAppBind", false)
        val lastSyncAt = PrefManager.getInstance().getLong("last_sync_time_line")
        // Without isAppBind a sync less than ten minutes (600000 ms) old ends the run; for
        // example, a sync 5 minutes back returns here.
        if (!isAppBind && System.currentTimeMillis() - lastSyncAt < 1000 * 60 * 10) {
            return Result.success()
        }
        // With isAppBind the window is only 30 seconds (30000 ms), so the same 5-minute-old sync
        // goes ahead.
        if(isAppBind && System.currentTimeMillis() - lastSyncAt < 1000 * 30)
            return Result.success()


        // Offline runs report success, so WorkManager does not retry them.
        if (Utils.isOnline(mContext).not()) {
            return Result.success()
        }

        // Written before the list is read, so a null list at the next step still restarts the
        // throttle window.
        PrefManager.getInstance().putLong("last_sync_time_line", System.currentTimeMillis())
        mContext.applicationContext.run {
            // Requires the application context to be WalkONApplication, otherwise the cast throws
            // ClassCastException.
            val walkonApplication: WalkONApplication = this as WalkONApplication
            val timeLineList = walkonApplication.walkonDatabase.getTimeLineList() ?: return Result.success()
            setForeground(createForegroundInfo())

            withContext(Dispatchers.Default) {
                delay(1000 * 1)

                // After the one-second pause, the stored time is read again, and uploads run only
                // while it is under ten minutes old.
                val lastSync = PrefManager.getInstance().getLong("last_sync_time_line")
                if (System.currentTimeMillis() - lastSync < 1000 * 60 * 10) {
                    val timelineManager = TimelineManager()
                    timelineManager.uploadTimeLines(
                        timeLineList,
                        walkonApplication
                    )
                }
            }
        }
        // Returns after the uploads have been queued.
        return Result.success()
    }
}
