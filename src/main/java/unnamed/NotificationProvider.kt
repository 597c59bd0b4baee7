package unnamed

import android.app.Notification
import android.app.Service
import android.support.v4.media.session.MediaSessionCompat

/**
 * Builds the foreground notification of a playlist service from the current track state.
 */
interface NotificationProvider {
    fun buildNotification(
        info: TrackState,
        mediaSession: MediaSessionCompat,
        serviceClass: Class<out Service>,
    ): Notification
}
