/*
 * Posts local notifications that summarize a recorded activity, either sleep or one of several
 * walking kinds, using the times, steps and type held in a Behavior. The show...Notification entry
 * points build the message text and, where needed, check per-type preference switches. They then
 * pass a title, text, fixed id and group to showNotification. That method registers the group,
 * builds a view intent for the app's action URI and gets a builder from getNotificationBuilder,
 * which creates the channel on demand under the title. Because the title is also the channel id
 * and name, each distinct title gets its own channel on Android 8.0 and later.
 */
package com.melranor.walkon.walkon_notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.melranor.walkon.R
import com.melranor.walkon.engine.WalkonManager
import com.melranor.walkon.engine.database.entity.Behavior
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.Utils

class WalkonTimeLineNotification {

    /**
     * Every member lives in the companion, so callers need no instance; the only state that lasts
     * between calls is the system's channels and posted notifications.
     */
    companion object {
        /**
         * Ids are fixed per kind, so notify() with the same id replaces the earlier notification
         * of that kind instead of adding another.
         */
        private const val WALKING_ID = 1100
        private const val POWER_WALKING_ID = 1101
        private const val INACTIVE_ID = 1102
        private const val SLEEP_ID = 1103
        private const val GOAL_ID = 1104
        private const val STAIR_ID = 1105
        private const val CHALLENGE_ID = 1106
        private const val PLACE_ID = 1107
        private const val SYNC_ID = 1108

        /**
         * Only used when a channel is first created. Walking and power-walking channels get
         * IMPORTANCE_NONE; every other name, including an empty one, gets default importance.
         */
        @RequiresApi(Build.VERSION_CODES.N)
        private fun getImportance(channelName: String): Int {
            return when (channelName) {
                "걷기활동", "파워워킹" -> NotificationManager.IMPORTANCE_NONE
                else -> NotificationManager.IMPORTANCE_DEFAULT
            }
        }

        private fun getNotificationBuilder(context: Context,  channelName: String, groupName: String): NotificationCompat.Builder {
            val builder: NotificationCompat.Builder

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // An existing channel is reused as returned, so its importance is not recomputed;
                // only its description, group and badge flag are set again before it is registered
                // once more.
                var channel: NotificationChannel? =
                    NotificationManagerCompat.from(context).getNotificationChannel(channelName)

                if (channel == null) {
                    channel = NotificationChannel(
                        channelName,
                        channelName,
                        getImportance(channelName)
                    )
                }
                channel.description = channelName
                channel.group = groupName

                channel.setShowBadge(false)
                val notificationManager: NotificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Registering an id that already exists updates that channel's name and
                // description instead of failing, so this can run before every notification.
                notificationManager.createNotificationChannel(channel)
                builder = NotificationCompat.Builder(context, channelName)
            } else {
                // Before 8.0 there are no channels, so the builder has no channel id and the
                // priority set by the caller takes the place of importance.
                builder = NotificationCompat.Builder(context)
            }

            return builder
        }

        /**
         * 생성 조건
         * Android 8.0 이상
         */
        fun createNotificationChannel(context: Context) {
            // Setup step that, on 8.0 and later, registers the activity-record group and, through
            // getNotificationBuilder, the challenge channel inside it; the builder it gets back is
            // not used further.
            val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val barChannelGroup = NotificationChannelGroup("활동기록", "활동기록")
                notificationManager.createNotificationChannelGroup(barChannelGroup)
            }

            val notificationIntent = Intent(Intent.ACTION_VIEW)

            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

            // 외부에서 전달해 줄 URI 지정
            val uri = Uri.parse(WalkonManager.getAppActionUri(context))
            notificationIntent.data = uri
            val pendingIntent = PendingIntent.getActivity(
                context, 0, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
            // Only the channel-registration side effect of this call matters here.
            getNotificationBuilder(context, "챌린지", "활동기록")
        }


        fun showNotification(
            context: Context,
            channelName: String,
            content: String,
            notificationId: Int,
            group: String
        ) {

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // The group is registered on each call, and registering the same id again only updates
            // its name, so callers need no earlier setup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val barChannelGroup = NotificationChannelGroup(group, group)
                notificationManager.createNotificationChannelGroup(barChannelGroup)
            }

            // The intent opens the app's action URI; the flags bring an existing activity instance
            // to the front instead of stacking a second copy, and setPackage keeps resolution
            // inside this app.
            val notificationIntent = Intent(Intent.ACTION_VIEW)

            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            notificationIntent.setPackage(context.packageName)

            // 외부에서 전달해 줄 URI 지정
            val uri = Uri.parse(WalkonManager.getAppActionUri(context))
            notificationIntent.data = uri
            // Request code 0 with an equal intent yields the same PendingIntent for every
            // notification, so all of them open the same target.
            val pendingIntent = PendingIntent.getActivity(
                context, 0, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE
            )
            // The channel name is also the visible title, and the group string both groups the
            // notification and names its channel group. setDefaults(0.inv()) passes -1, which is
            // DEFAULT_ALL. PRIORITY_HIGH only orders notifications below 8.0; from 8.0 on, channel
            // importance decides.
            val notification: Notification =
                getNotificationBuilder(context, channelName, group).setSmallIcon(R.drawable.walkon_noti_icon)
                    .setContentTitle(channelName)
                    .setDefaults(0.inv()) // 소리,알림등 설정상태 따라 자동셋팅
                    .setPriority(NotificationCompat.PRIORITY_HIGH) // 중요도가 높을수록 앞쪽에 표시
                    .setContentText(content)
                    .setGroup(group)
                    .setContentIntent(pendingIntent).build()
            // Auto-cancel removes the notification once the user taps it.
            notification.flags = notification.flags or NotificationCompat.FLAG_AUTO_CANCEL
            notificationManager.notify(notificationId, notification)
        }

        /**
         * 수면 알람
         */
        fun showSleepNotification(context: Context, behavior: Behavior) {
            // Below 8.0, or where isNotiSettingSupport returns false, the app's own switch
            // decides, and a missing value counts as on. On other 8.0+ devices the switch is not
            // read and the user's channel settings apply instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && PrefManager.getInstance()
                    .getBoolean("setting_notification_sleep", true) == false){
                return
            }
            if (!isNotiSettingSupport() && PrefManager.getInstance()
                    .getBoolean("setting_notification_sleep", true) == false){
                return
            }

            val notificationID = SLEEP_ID
            val startTime = DateUtils.getDateformat(behavior.startTime,"aa hh:mm")

            // Millisecond timestamps become whole seconds. For example, 5,430,000 ms gives 5430 s,
            // so hours = 1 and minutes = 90 % 60 = 30, formatted with hour_min_format. Under an
            // hour only minutes are shown, so 45 s reads as 0 minutes.
            val interval = (behavior.endTime - behavior.startTime) / 1000

            val minutes: Long = interval / 60 % 60
            val hours: Long = interval / 3600
            var duration = ""
            duration = if (hours > 0) {
                context.getString(R.string.hour_min_format, hours, minutes)
            } else {
                context.getString(R.string.min_format, minutes)
            }

            val content: String = context.getString(R.string.noti_sleep_content, startTime, duration)
            // When it posts, it uses SLEEP_ID, so a new sleep summary replaces the previous one.
            showNotification(context, "수면", content, notificationID, "활동기록")
        }

        /**
         * (걷기, 파워워킹) 알람
         */
        fun showWalkingNotification(context: Context, behavior: Behavior) {
            // Uses the same duration arithmetic as the sleep case. The branch on behavior.type
            // picks the title, text, id and preference key. Types 2 and 4 reuse the walking switch
            // and share PLACE_ID, so one replaces the other. A type other than 0, 1, 2 or 4
            // reaches showNotification with an empty title and text under WALKING_ID.
            val startTime = DateUtils.getDateformat(behavior.startTime,"aa hh:mm")
            var notificationID = WALKING_ID

            val interval = (behavior.endTime - behavior.startTime) / 1000

            val minutes: Long = interval / 60 % 60
            val hours: Long = interval / 3600
            var duration = ""
            duration = if (hours > 0) {
                context.getString(R.string.hour_min_format, hours, minutes)
            } else {
                context.getString(R.string.min_format, minutes)
            }

            val stepText = Utils.getFormattedValue(behavior.steps)

            var groupName = "활동기록"
            var content: String = ""
            var title: String = ""

            // 걷기
            if (behavior.type == 0) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && PrefManager.getInstance()
                        .getBoolean("setting_notification_walking", true) == false){
                    return
                }
                if (!isNotiSettingSupport() && PrefManager.getInstance()
                        .getBoolean("setting_notification_walking", true) == false){
                    return
                }
                notificationID = WALKING_ID

                title = "걷기활동"
                groupName = "활동기록"

                content =
                    context.getString(R.string.noti_step_content, startTime, duration, stepText)

            // 파워워킹
            } else if (behavior.type == 1) {
                // Power walking has its own switch key, while park walks and hiking follow the
                // walking switch.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && PrefManager.getInstance()
                        .getBoolean("setting_notification_power_walking", true) == false){
                    return
                }
                if (!isNotiSettingSupport() && PrefManager.getInstance()
                        .getBoolean("setting_notification_power_walking", true) == false){
                    return
                }
                notificationID = POWER_WALKING_ID

                title = "파워워킹"
                groupName = "활동기록"

                content = context.getString(
                    R.string.noti_power_walking_content,
                    startTime,
                    duration,
                    stepText
                )

                // 공원산책
            } else if (behavior.type == 2) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && PrefManager.getInstance()
                        .getBoolean("setting_notification_walking", true) == false){
                    return
                }
                if (!isNotiSettingSupport() && PrefManager.getInstance()
                        .getBoolean("setting_notification_walking", true) == false){
                    return
                }
                notificationID = PLACE_ID

                title = "공원산책"
                groupName = "활동기록"

                // Park-walk and hiking texts are fixed and ignore the computed start time,
                // duration and steps.
                content = "공원산책을 하였습니다."

                // 등산
            } else if (behavior.type == 4) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && PrefManager.getInstance()
                        .getBoolean("setting_notification_walking", true) == false){
                    return
                }
                if (!isNotiSettingSupport() && PrefManager.getInstance()
                        .getBoolean("setting_notification_walking", true) == false){
                    return
                }
                notificationID = PLACE_ID

                title = "등산"
                groupName = "활동기록"

                content = "등산을 하였습니다."
            }

            // The title serves as the channel name, so each activity kind lands in its own channel
            // inside the activity-record group.
            showNotification(context, title, content, notificationID, groupName)
        }
        /**
         * Returns false only when the manufacturer is xiaomi in any letter case; callers then rely
         * on the app's own switches even on 8.0 and later.
         */
        private fun isNotiSettingSupport(): Boolean{
            if("xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)){
                return false
            }
            return true
        }
    }

}
