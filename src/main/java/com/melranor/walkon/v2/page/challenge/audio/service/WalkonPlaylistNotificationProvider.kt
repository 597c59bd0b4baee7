/*
 * Builds the media-playback notification for the audio challenge player. buildNotification makes
 * sure the low-importance channel exists on Android O and later. It sets a content intent that
 * reopens ChallengeActivity with the stored challenge id, then adds five actions through
 * setActions. Finally it applies a MediaStyle whose compact view shows the middle three actions.
 * The button, delete and cancel intents are sent to the caller-supplied service class as action
 * strings from PlaybackActions.
 */
package com.melranor.walkon.v2.page.challenge.audio.service

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat

import androidx.core.app.NotificationCompat
import androidx.media.app.NotificationCompat.MediaStyle

import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.ChallengeActivity
import com.melranor.walkon.v2.utils.PrefManager

import unnamed.NotificationProvider
import unnamed.PlaybackActions
import unnamed.TrackState

class WalkonPlaylistNotificationProvider(val context: Context) : NotificationProvider {
    /**
     * Looked up through the application context the first time it is used, then reused for every
     * channel call.
     */
    val notificationManager by lazy {
        context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * FLAG_IMMUTABLE is required for PendingIntents on Android 12+ targets. FLAG_UPDATE_CURRENT
     * replaces the extras of a matching PendingIntent, so the activity intent always carries the
     * latest challenge id.
     */
    val intentFlags: Int
        get() = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

    @TargetApi(Build.VERSION_CODES.O)
    fun buildNotificationChannel() {
        // The channel is created only once. If it already exists, the name and description are not
        // reapplied by this method.
        if (notificationManager.getNotificationChannel(MEDIA_NOTIFICATION_CHANNEL_ID) == null) {
            val name = context.resources.getString(R.string.playlistcore_default_notification_channel_name)
            val description =
                context.resources.getString(R.string.playlistcore_default_notification_channel_description)
            buildNotificationChannel(name, description)
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun buildNotificationChannel(name: CharSequence, description: String) {
        // Low importance posts without sound, which suits a notification rebuilt on every playback
        // change.
        val importance = NotificationManager.IMPORTANCE_LOW
        val mChannel = NotificationChannel(
            MEDIA_NOTIFICATION_CHANNEL_ID,
            name, importance
        )
        mChannel.description = description
        // Public lock-screen visibility lets the full player show while the device is locked.
        mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager.createNotificationChannel(mChannel)
    }

    fun createPendingIntent(
        serviceClass: Class<out Service>,
        action: String,
    ): PendingIntent {
        // Each button uses a different action, so Intent.filterEquals treats the intents as
        // distinct and each button gets its own PendingIntent even though every request code is 0.
        val intent = Intent(context, serviceClass).setAction(action)
        return PendingIntent.getService(context, 0, intent, intentFlags)
    }

    fun setActions(
        builder: NotificationCompat.Builder,
        info: TrackState,
        serviceClass: Class<out Service>,
        pendingIntent: PendingIntent,
    ) {
        info.run {
            //예외처리
            val currentTrack = track
            // Track id -1 hides both skip icons, id 0 shows only rewind, and any other id shows
            // both. A null track leaves the existing flags unchanged.
            if (currentTrack != null) {
                if (currentTrack.id == -1L) {
                    flags.isPrepared = false
                    flags.isMuted = false
                } else if (currentTrack.id == 0L) {
                    flags.isPrepared = true
                    flags.isMuted = false
                } else {
                    flags.isPrepared = true
                    flags.isMuted = true
                }
            }

            // Blank placeholder at index 0. Together with the one added last, it puts previous,
            // play/pause and next at indices 1, 2 and 3 for the compact view.
            builder.addAction(0, "", pendingIntent)
            builder.addAction(
                if (flags.isPrepared) R.drawable.ic_rewind_enable else R.drawable.transparent,
                context.resources.getString(R.string.playlistcore_default_notification_previous),
                createPendingIntent(serviceClass, PlaybackActions.previousAction())
            )
            // Only the icon and label depend on isActive. Both branches send the same toggle
            // action.
            if (flags.isActive) {
                builder.addAction(
                    R.drawable.ic_pause_small,
                    context.resources.getString(R.string.playlistcore_default_notification_pause),
                    createPendingIntent(serviceClass, PlaybackActions.playPauseAction())
                )
            } else {
                builder.addAction(
                    R.drawable.ic_play_small,
                    context.resources.getString(R.string.playlistcore_default_notification_play),
                    createPendingIntent(serviceClass, PlaybackActions.playPauseAction())
                )
            }
            builder.addAction(
                if (flags.isMuted) R.drawable.ic_forward_enable else R.drawable.transparent,
                context.resources.getString(R.string.playlistcore_default_notification_next),
                createPendingIntent(serviceClass, PlaybackActions.nextAction())
            )
            builder.addAction(0, "", pendingIntent)
        }
    }

    fun buildMediaStyle(
        mediaSession: MediaSessionCompat,
        serviceClass: Class<out Service>,
    ): MediaStyle {
        // These indices must match the order in setActions. The compact view holds at most three
        // actions.
        return MediaStyle()
            .setShowActionsInCompactView(1, 2, 3)
            .setShowCancelButton(true)
            .setCancelButtonIntent(createPendingIntent(serviceClass, PlaybackActions.stopAction()))
    }

    override fun buildNotification(
        info: TrackState,
        mediaSession: MediaSessionCompat,
        serviceClass: Class<out Service>,
    ): Notification {

        // Notification channels exist only from API 26, so this call is guarded at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            buildNotificationChannel()
        }

        val builder = NotificationCompat.Builder(context, MEDIA_NOTIFICATION_CHANNEL_ID)
        val intent = Intent(context, ChallengeActivity::class.java)
        // Clearing the task makes a tap start ChallengeActivity in a fresh task instead of
        // resuming an old back stack.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra(
            "challenge_id",
            PrefManager.getInstance().getString("current_audio_challenge")
        )

        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, intentFlags
        )

        builder.run {
            setSmallIcon(info.position)
            setLargeIcon(info.artwork)
            setContentTitle(info.title)
            setContentText("  ")
            setContentIntent(pendingIntent)
            setDeleteIntent(
                createPendingIntent(
                    serviceClass, PlaybackActions.stopAction()
                )
            )
            // While playback is active the notification is ongoing and cannot be swiped away.
            // Otherwise it can be dismissed, which fires the stop delete intent.
            setAutoCancel(!info.flags.isActive)
            setOngoing(info.flags.isActive)
            setCategory(NotificationCompat.CATEGORY_TRANSPORT)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

            setActions(this, info, serviceClass, pendingIntent)
        }

        builder.setStyle(
            buildMediaStyle(
                mediaSession, serviceClass
            )
        )

        return builder.build()
    }

    companion object {
        /**
         * The same id is used to create the channel and to build the notification, so they must
         * stay equal.
         */
        private const val MEDIA_NOTIFICATION_CHANNEL_ID = "WalkonMediaNotificationChannel"
    }
}
