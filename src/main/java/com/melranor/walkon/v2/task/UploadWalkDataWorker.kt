/*
 * Uploads walk data for challenges as a foreground job. doWork reads its options from inputData
 * and stops early when no token is stored. It then goes foreground and stops if BehaviorWorker
 * reports no challenge needing upload. Otherwise, when at least ten minutes have passed since the
 * last wearable sync or a forced update is requested, it picks a sync end time and hands the
 * upload to WalkDataManager.
 */
package com.melranor.walkon.v2.task

import android.app.Notification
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
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.notification.WalkonNotification
import com.melranor.walkon.engine.wearable.WearableManager
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnAccountUtils

class UploadWalkDataWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {
    private val mContext: Context = context

    /**
     * Uses notification id 735 so that this job's notification stays apart from other foreground
     * notifications.
     */
    private fun createForegroundInfo(): ForegroundInfo {

        val notification = sendNotification()

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(
                735,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_HEALTH
            )
        } else {
            ForegroundInfo(
                735,
                notification
            )
        }
    }

    private fun sendNotification(): Notification {

        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, pendingFlags)

        val foregroundText = applicationContext.getString(R.string.foreground_walker)
        // Channel and base settings come from WalkonNotification's builder; this method adds the
        // icon, text, tap action, group and priority.
        val builder: NotificationCompat.Builder = WalkonNotification.getNotificationBuilder(applicationContext)
            .setSmallIcon(R.drawable.walkon_noti_icon)
            .setContentText(foregroundText)
            .setContentIntent(pendingIntent)
            .setGroup("com.walkon.engine.foreground.notification")
            .setPriority(NotificationCompat.PRIORITY_MIN)
        return builder.build()
    }

    /**
     * isForceUpdate defaults to false and the "isServerUpload" key defaults to true when the
     * caller omits them.
     */
    override suspend fun doWork(): Result {
        val walkOnApp =  mContext.applicationContext as WalkONApplication
        val challengeId = inputData.getString("challengeId")
        val isForceUpdate = inputData.getBoolean("isForceUpdate",
            false)
        val isServerUpdate = inputData.getBoolean("isServerUpload",
            true)

        // <! PrefManager 에서 JWT 토큰 가져오기 >
        val accessToken = WalkOnAccountUtils.getWalkOnToken(mContext)
        val refreshToken = PrefManager.getInstance().getString("walkon_refresh_token")

        // <! 워크온 회원 토큰 없는 경우, 거리 업로드 불가능 >
        if (accessToken.isNullOrBlank() && refreshToken.isNullOrBlank()) return Result.success()

        // <! 동기화 여부 확인 >
        val nowTime = System.currentTimeMillis()
        // Both times are read before going foreground, so the ten-minute check below uses the time
        // the work started.
        val syncLastTime = WearableManager.getLastSyncTime(mContext)

        // <! 업로드 필요 시 업로드 시작 >
        val foregroundInfo: ForegroundInfo = createForegroundInfo()
        // The worker goes foreground before the challenge check, so the notification appears even
        // on runs that upload nothing.
        setForeground(foregroundInfo)


        // <! 업로드 필요한 챌린지가 존재하지 않는 경우, 리턴 >
        if (!BehaviorWorker.isChallengeListUpdate) return Result.success()

        // <! 기준 1] - 동기화 갱신 필요 10분 차이 or 강제 업데이트 필요 >
        if ((nowTime - syncLastTime >= 600000L) || isForceUpdate) {
            val syncEt: Long

            // A last sync time of 0 means no sync has been recorded, so the end time is derived
            // from the last server step upload time kept in PrefManager.
            if (syncLastTime == 0L) {
                val lastServerUpdateStepEt = PrefManager.getInstance().getLong("last_server_update_step_et")
                syncEt = WearableManager.getSyncDate(mContext, lastServerUpdateStepEt)
            }
            else {
                syncEt = WearableManager.getSyncDate(mContext)
            }
            // A missing challengeId becomes an empty string.
            val walkDataManager = WalkDataManager(walkOnApp, challengeId.orEmpty(),
                syncEt, isServerUpdate)

            walkDataManager.uploadSteps()
        }

        return Result.success()
    }

}
