/*
 * Refreshes the stored location regions for a signed-in user as a foreground background job.
 * doWork first checks that at least one stored token exists, then promotes the worker to the
 * foreground with a minimum-priority notification, then enqueues an authenticated request. When
 * the response arrives, deliverResponse converts each region into a LocationGroup row and each of
 * its locations into a LocationItem row on an IO coroutine, and replaces the stored locations.
 * Every return in doWork reports success, and it returns before the database work finishes.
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
import android.text.TextUtils

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.database.entity.LocationGroup
import com.melranor.walkon.engine.database.entity.LocationItem
import com.melranor.walkon.engine.utils.DateTimeUtils
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UpdateRegionWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    private val mContext: Context

    init {
        mContext = context
    }

    /**
     * Both branches use notification id 15, so repeated runs update the same foreground
     * notification instead of adding new ones.
     */
    private fun createForegroundInfo(): ForegroundInfo {

        val notification = sendNotification()

        // The three-argument constructor with a foreground service type is used only from Android
        // Q up; older devices get the two-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                15,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH
            )
        } else {
            ForegroundInfo(
                15,
                notification
            )
        }
    }

    /**
     * Only builds the notification and, on O and later, registers its channel; the notification is
     * shown when setForeground receives it.
     */
    private fun sendNotification(): Notification {

        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            // Tapping the notification clears any existing task and starts MainActivity as a fresh
            // root.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later; request code 0
        // with FLAG_UPDATE_CURRENT reuses one PendingIntent across runs.
        val pendingFlags =
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, 0, intent, pendingFlags
        )

        val foregroundText = applicationContext.getString(R.string.foreground_notification_text)
        val builder = NotificationCompat.Builder(
            applicationContext,
            "walkon_foreground_channel"
        )
            .setSmallIcon(R.drawable.walkon_noti_icon)
            .setContentText(foregroundText)
            .setContentIntent(pendingIntent)

            .setPriority(NotificationCompat.PRIORITY_MIN)

        // Create a Notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from O, and creating the same channel id again on a later run
            // does not add a second channel.
            builder.setChannelId("walkon_foreground_channel")
            val notificationChannel = NotificationChannel(
                "walkon_foreground_channel",
                "walkon_foreground",
                NotificationManager.IMPORTANCE_MIN
            )

            notificationManager.createNotificationChannel(notificationChannel)
        }
        return builder.build()
    }

    /**
     * Steps run in order: token check, then foreground promotion, then the network request; each
     * step's exception is logged and ends the work as success, so WorkManager never retries it.
     */
    override suspend fun doWork(): Result {
        try {
            // PrefManager 에서 JWT 토큰 가져오기
            val accessToken = PrefManager.getInstance().getString("walkon_access_token")
            val refreshToken = PrefManager.getInstance().getString("walkon_refresh_token")
            // 워크온 회원 토큰 없는 경우, 리전 업데이트 불가능
            if (TextUtils.isEmpty(accessToken) && TextUtils.isEmpty(refreshToken)) return Result.success()
        } catch (e: Exception) {
            WalkOnUtils.logException(e)
            return Result.success()
        }
        try {
            // If the worker cannot go foreground, the request is never sent.
            setForeground(createForegroundInfo())
        } catch (e: Exception) {
            WalkOnUtils.logException(e)
            return Result.success()
        }
        try {
            val deviceType = 0
            val httpQueue = NetworkManager.getInstance(mContext).queue
            val request =
                object : AuthRequest<WalkOnNet.Response.Parser.UserAppRegions>(mContext) {
                    // Runs when the request delivers its parsed result, which may be null.
                    public override fun deliverResponse(getRegions: WalkOnNet.Response.Parser.UserAppRegions?) {

                        // The launched coroutine is not tied to the worker, so it keeps running
                        // after doWork has returned success.
                        GlobalScope.launch(Dispatchers.IO) {
                            val walkONApplication: WalkONApplication =
                                mContext.applicationContext as
                                        WalkONApplication
                            val roomDB = walkONApplication.walkonDatabase
                            // Loads the regions already checked since yesterday's midnight, so
                            // their check times survive the table rebuild below.
                            val locationCheckedList =
                                roomDB.getCheckedLocationList(
                                    DateTimeUtils
                                        .getYesterdayMidnight().time
                                )
                            val locationGroups = ArrayList<LocationGroup>()
                            val locationItems = ArrayList<LocationItem>()
                            // A null response or an empty region list produces no groups, and the
                            // stored rows are then left untouched.
                            if (getRegions != null && getRegions.locationPushRegions != null && getRegions.locationPushRegions.size > 0) for (
                                r in getRegions.locationPushRegions
                            ) {
                                val locationGroup = LocationGroup()
                                locationGroup.la = r!!.la
                                locationGroup.lo = r.lo
                                locationGroup.radius = r.radius
                                locationGroup.regionId = r.regionId
                                locationGroup.type = r.type
                                locationGroups.add(locationGroup)
                                for (group in r.locations) {
                                    val locationItem = LocationItem()
                                    locationItem.intervalTime = group.intervalTime
                                    locationItem.la = group.la
                                    locationItem.lo = group.lo
                                    locationItem.parentId = group.parentId
                                    locationItem.radius = group.radius
                                    locationItem.regionId = group.regionId
                                    locationItem.type = group.type
                                    // No break follows a match, so if several checked entries
                                    // share a regionId, the last one's checkTime wins.
                                    if (locationCheckedList != null) for (listItem in locationCheckedList) if (listItem.regionId == group.regionId) {
                                        locationItem.checkTime = listItem.checkTime
                                    }
                                    locationItems.add(locationItem)
                                }
                            }
                            // 리전 저장
                            if (locationGroups.size > 0) {
                                roomDB.deleteLocations()
                                roomDB.insertLocationGroup(locationGroups)
                                roomDB.insertLocationItem(locationItems)
                            }
                        }
                    }
                }
            // deviceType is fixed at 0 here.
            request.setBodyArgs(deviceType, 0)
            // Enqueuing only schedules the request; doWork does not wait for deliverResponse
            // before returning.
            httpQueue.add(request)
        } catch (e: Exception) {
            WalkOnUtils.logException(e)
        }

        return Result.success()
    }
}
