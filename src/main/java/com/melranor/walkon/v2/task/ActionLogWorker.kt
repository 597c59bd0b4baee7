/*
 * Uploads locally stored action logs from a WorkManager job that runs as a foreground task with a
 * minimum-priority notification. doWork reads the log list, promotes the worker to the foreground
 * through createForegroundInfo (which builds its notification with sendNotification), and stops
 * early when no tokens are stored. The upload is handed to UploadActionLog together with a
 * main-looper Handler, and message 0 on that handler starts clearing the log database. Every
 * return from doWork yields success.
 */
package com.melranor.walkon.v2.task

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.walkon_framework.network.deprecated.api.UploadActionLog
import com.melranor.walkon.walkon_local_db.provider.deprecated.helper.LogDatabaseHelper

class ActionLogWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    private val mContext: Context = context

    /**
     * Picks the ForegroundInfo constructor by API level: from Android Q a service type is passed
     * as well. Both branches use WF_ID as the notification id.
     */
    private fun createForegroundInfo(): ForegroundInfo {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 256: foreground service type
            ForegroundInfo(WF_ID, sendNotification(), 256)
        } else {
            ForegroundInfo(WF_ID, sendNotification())
        }
    }

    /**
     * Despite the name, this only builds the notification and returns it for ForegroundInfo.
     * Tapping it opens MainActivity in a fresh task.
     */
    private fun sendNotification(): Notification {
        val notifyIntent = Intent(applicationContext, MainActivity::class.java)
        notifyIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated runs reuse and update the same
        // PendingIntent.
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, notifyIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        var builder = NotificationCompat.Builder(applicationContext, WF_CHANNEL_ID)
            .setSmallIcon(R.drawable.walkon_noti_icon)
            .setContentText(applicationContext.getString(R.string.foreground_notification_text))
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setAutoCancel(true)

        // Channels exist only from Android O, so the channel id is set and the channel registered
        // just on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a Notification channel
            builder = builder.setChannelId(WF_CHANNEL_ID)
            val name: CharSequence = WF_NAME
            val importance = NotificationManager.IMPORTANCE_MIN

            val channel = NotificationChannel(WF_CHANNEL_ID, name, importance)
            notificationManager.createNotificationChannel(channel)
        }
        return builder.build()
    }

    override suspend fun doWork(): Result {
        // A null list ends the job before it goes foreground, while an empty list ends it after.
        val logList = LogDatabaseHelper.getLogList()
        if (null == logList) return Result.success()
        val foregroundInfo = createForegroundInfo()
        setForeground(foregroundInfo)

        if (logList.size == 0) return Result.success()
        try {
            val accessToken = PrefManager.getInstance().getString("walkon_access_token")
            val refreshToken = PrefManager.getInstance().getString("walkon_refresh_token")
            // Upload goes ahead if either token is present. If reading the preferences throws, the
            // exception is logged and the upload still goes ahead.
            if (TextUtils.isEmpty(accessToken) && TextUtils.isEmpty(refreshToken)) {
                return Result.success()
            }
        } catch (e: Exception) {
            WalkOnUtils.logException(e)
        }

        // Any exception while building or starting the upload is logged, and the job still reports
        // success.
        try {
            @SuppressLint("HandlerLeak")
            val handler: Handler = object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    // Only message 0 clears the stored logs. Any other value leaves them in the
                    // database.
                    if (msg.what == 0) {
                        LogDatabaseHelper.ClearLogTask(null, null).execute(0)
                    }
                }
            }
            UploadActionLog(mContext, handler, logList).execute(false)
        } catch (e: Exception) {
            WalkOnUtils.logException(e)
        }
        return Result.success()
    }

    /**
     * WF_CHANNEL_ID links the builder to the channel created above.
     */
    companion object {
        const val WF_CHANNEL_ID = "walkon_foreground_channel"
        const val WF_NAME = "walkon_foreground"
        const val WF_ID = 15
    }
}
