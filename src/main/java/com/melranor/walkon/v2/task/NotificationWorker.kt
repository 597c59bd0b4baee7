/*
 * Runs as a WorkManager coroutine job that reads program ids with stored notifications from the
 * local database, asks the server whether each program's push is valid, and then either posts that
 * program's stored notifications or deletes them. Control runs from doWork through
 * getProgramsToCheck and then, for each id, checkPushIsValid and getNotificationsFromDB. The first
 * notification of a program goes through createForegroundInfo and the rest through
 * showNotification. Database reads and network calls run in their own IO scopes and are awaited
 * one at a time, while deletion is launched without waiting.
 */
package com.melranor.walkon.v2.task

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build

import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.database.entity.Notification
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.page.program.ProgramRepository.NotificationType
import com.melranor.walkon.v2.utils.api.ApiService

import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Posts today's stored notifications for each program whose push status the server reports as
 * valid, and deletes stored notifications for programs it reports as invalid.
 */
@StabilityInferred(parameters = 0)
class NotificationWorker(
        context: Context,
        params: WorkerParameters
) :
        CoroutineWorker(context, params) {

    companion object {
    }

    /**
     * Context passed to the constructor, used to read resources and to build and post program
     * notifications.
     */
    private val mContext = context
    private val TAG = "notification"



    /**
     * Programs are handled one after another in list order, and the whole loop runs on
     * Dispatchers.Default.
     */
    override suspend fun doWork(): ListenableWorker.Result {

            withContext(Dispatchers.Default) {
                // Epoch seconds, not milliseconds: a timeInMillis of 5_000 yields 5, and this
                // value is what gets wrapped in Date for every database query below.
                val today = Calendar.getInstance(
                        TimeZone.getTimeZone("Asia/Seoul"),
                        Locale.KOREA).timeInMillis / 1000
                // Only an input value of 2 selects the mission-type query; a missing key or any
                // other value falls back to 1 and the program-type query.
                val notificationType = inputData.getInt("type", 1)
                // A null result from the database skips all work, just as an empty list does.
                getProgramsToCheck(today)
                        ?.also { notificationIds ->
                            notificationIds.isEmpty().apply {
                                if(!this)
                                    notificationIds.forEach { id ->
                                        checkPushIsValid(id)
                                                .also { isValid ->
                                                    if (isValid == true) {
                                                        getNotificationsFromDB(today, notificationType, id)
                                                                .also {
                                                                    if(it.isNotEmpty()){
                                                                        // The channel must be registered before the first
                                                                        // notify call, or Android O and above would drop the
                                                                        // notifications posted to it.
                                                                        createNotificationChannel()
                                                                        // Index 0 is posted through createForegroundInfo,
                                                                        // which calls showNotification itself, so every
                                                                        // notification in the list is posted exactly once.
                                                                        it.forEachIndexed { idx, notification: Notification ->
                                                                                if(idx == 0)
                                                                                    createForegroundInfo(notification)
                                                                                else
                                                                                    showNotification(notification)
                                                                            }
                                                                    }
                                                                }
                                                    } else if (isValid == false) {
                                                        // Reached only when the server reports the push as
                                                        // invalid; a failed request (null) keeps that
                                                        // program's stored notifications.
                                                        deleteInvalidNotifications(id)
                                                    }
                                                }
                                    }
                            }
                        }
            }
        // Success is reported whatever was posted, including when the permission was missing, and
        // before any launched deletions have finished.
        return ListenableWorker.Result.success()
    }
    /**
     * Runs the id lookup on a fresh IO scope and suspends until it returns, so doWork keeps its
     * sequential order.
     */
    private suspend fun getProgramsToCheck(today: Long): List<String>? =
            CoroutineScope(Dispatchers.IO)
                    .async { WalkONApplication.getApplication().getWalkonDatabase().getNotificationIds(Date(today)) }
                    .await()

    /**
     * The body's valid flag of a successful response; a null body, a non-success code or any
     * thrown exception yield null (unknown).
     */
    private suspend fun checkPushIsValid(programId: String): Boolean? =
            CoroutineScope(Dispatchers.IO)
                    .async {
                        try{
                            ApiService.getClient()
                                    .getPushStatus(programId).run{
                                        if(isSuccessful) body()?.isValid else null
                                    }
                        } catch (e: Exception){
                            null
                        }
                    }.await()

    /**
     * Posts the notification and builds foreground info with id 15 from it. When showNotification
     * returns null because the permission is not granted, the generic notification from
     * sendNotification is used instead.
     */
    private fun createForegroundInfo(notification: Notification): ForegroundInfo {
        showNotification(notification)
            .let {
                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Only Q and above accept a foreground service type argument, so older
                    // releases use the two-argument constructor.
                    ForegroundInfo(15, it ?: sendNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH)
                } else {
                    ForegroundInfo(15, it ?: sendNotification())
                }
            }
    }


    /**
     * Both the channel id and its visible name come from the same string resource. Calling this on
     * every run re-registers the same id, and Android keeps the user's changes to an existing
     * channel.
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannelId = mContext.getString(R.string.program_notification_channel)
            val notificationChannel =
                    NotificationChannel(notificationChannelId, notificationChannelId, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.description = notificationChannelId
            notificationChannel.group = mContext.getString(R.string.program_notification_channel_group)
            notificationChannel.setShowBadge(true)
            val notificationManager =
                mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Fallback notification for the foreground info when no program notification could be shown.
     */
    private fun sendNotification(): android.app.Notification {
        // Opens MainActivity in a fresh task that replaces any existing one.
        val notificationIntent = Intent(applicationContext, MainActivity::class.java).apply {
            // Set Activity to launch in a new task
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        // Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse and refresh one
        // PendingIntent for this intent.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Minimum priority keeps this notification quiet. It is posted under a fixed channel id
        // rather than the program channel.
        val notification = NotificationCompat.Builder(
            applicationContext, "walkon_foreground_channel")
            .setSmallIcon(R.drawable.walkon_noti_icon)
            .setContentText(
                    applicationContext.getString(R.string.foreground_notification_text))
            .setContentIntent(pendingIntent)
            .setPriority(NotificationCompat.PRIORITY_MIN)
            .setAutoCancel(true)
            .build()
        return notification
    }

    /**
     * Fire-and-forget: the launched coroutine is not awaited, so doWork can move on to the next
     * program before the rows are removed.
     */
    private fun deleteInvalidNotifications(programId: String) {
        CoroutineScope(Dispatchers.IO).launch {
            WalkONApplication.getApplication().getWalkonDatabase().removeNotifications(programId)
        }
    }

    /**
     * Narrows a Long to Int only when no bits would be lost, otherwise returns null.
     */
    private fun toIntOrNull(value: Long): Int? {
        return if (value in Int.MIN_VALUE..Int.MAX_VALUE) value.toInt() else null
    }

    /**
     * Uses the row index as the notification id when it fits in an Int. Otherwise it shifts the
     * index down by Int.MAX_VALUE, so 2_147_483_650 becomes 3; values far outside the Int range
     * are then truncated by toInt.
     */
    private fun getNotificationId(idx: Long) =
            idx
                    .let {
                        val serialNumber = toIntOrNull(idx)
                        serialNumber ?: (idx - Int.MAX_VALUE).toInt()
                    }

    /**
     * Runs synchronously on the caller's dispatcher. A null query result leaves the returned list
     * empty, so the caller skips posting.
     */
    private fun getNotificationsFromDB(today: Long, notificationType: Int, id: String) =
           mutableListOf<Notification>().also {
               (if(notificationType == 2)
                   WalkONApplication.getApplication().getWalkonDatabase().getMissionTypeNotifications(Date(today), NotificationType.MISSION.typeCode,id)
               else
                   WalkONApplication.getApplication().getWalkonDatabase().getProgramTypeNotifications(Date(today), NotificationType.MISSION.typeCode,id))
                      ?.let { list -> it += list }
           }

    private fun showNotification(
            notification: Notification,
    ) : android.app.Notification? {
        val intent = Intent(Intent.ACTION_VIEW)
        // Picks the deep link that the notification tap opens. Mission and main notifications get
        // the same program link carrying only the programId query parameter.
        val uri = when (notification.type) {
            NotificationType.MISSION.typeCode -> {
                Uri.parse("walkon://home/program")
                        .buildUpon()
                        .appendQueryParameter("programId",
                                notification.id)
                        .build()
            }
            NotificationType.WEEKLY_REPORT.typeCode -> {


                // Adds the report path segment and the week number, so a notification for week 3
                // carries week=3 next to its programId.
                Uri.parse("walkon://home/program")
                        .buildUpon()
                        .appendPath(NotificationType.WEEKLY_REPORT.pathString)
                        .appendQueryParameter("programId",
                                notification.id)
                        .appendQueryParameter("week",
                                notification.weekNum.toString())
                        .build()
            }
            NotificationType.MAIN.typeCode -> {
                Uri.parse("walkon://home/program")
                        .buildUpon()
                        .appendQueryParameter("programId",
                                notification.id)
                        .build()
            }
            else -> {
                // An unknown type leaves the view intent without data.
                null
            }
        }

        intent.apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            data = uri
        }

        // Posting with an id that is already shown replaces that notification instead of adding a
        // new one.
        val mNotificationId = getNotificationId(notification.idx)

        // Every notification uses request code 0. Intents that differ only in their data uri still
        // get separate PendingIntents, because the data takes part in Intent.filterEquals.
        val notificationPendingIntent: PendingIntent = PendingIntent.getActivity(
                mContext, 0, intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.FLAG_IMMUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
        )
        val notificationBuilder =
            NotificationCompat.Builder(
                    mContext, mContext.getString(R.string.program_notification_channel))
                .setSmallIcon(R.drawable.walkon_noti_icon)
                .setContentTitle(notification.title)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentText(notification.content)
                .setGroup(
                        mContext.getString(R.string.program_notification_channel_group))
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(notificationPendingIntent)
                .build()
        val notificationId = mNotificationId
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        // Returning null here tells createForegroundInfo to fall back to sendNotification. No
        // notification is posted in that case.
        val notificationPermission = ContextCompat.checkSelfPermission(
                WalkONApplication.getApplication().applicationContext, Manifest.permission.POST_NOTIFICATIONS)
        if (notificationPermission != PackageManager.PERMISSION_GRANTED) {
            return null
        } else {
            // The built notification is returned after posting so that the first one can also
            // serve as the foreground notification.
            notificationManager.notify(notificationId, notificationBuilder)
            return notificationBuilder
        }
    }
}
