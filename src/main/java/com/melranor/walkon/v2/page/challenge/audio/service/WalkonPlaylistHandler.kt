/*
 * Extends the playlist library's default handler for MediaItem playback with two hooks. Before
 * each item starts, its challengeId is stored in preferences under current_audio_challenge, and
 * then the base class starts playback. buildNotification fills one reused TrackState from four
 * sources: the current item, the image provider, the media progress and the playback state. It
 * then hands that TrackState to the notification provider. The nested Builder collects the
 * constructor arguments plus an optional provider; if none is set, every notification build
 * returns null.
 */
package com.melranor.walkon.v2.page.challenge.audio.service

import android.app.Notification
import android.app.Service
import android.content.Context
import com.devbrackets.android.playlistcore.components.image.ImageProvider
import com.devbrackets.android.playlistcore.components.playlisthandler.DefaultPlaylistHandler
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.melranor.walkon.v2.page.challenge.audio.PlaylistManager
import com.melranor.walkon.v2.page.challenge.audio.data.MediaItem
import com.melranor.walkon.v2.utils.PrefManager
import unnamed.NotificationProvider
import unnamed.TrackState

/**
 * Playlist handler of the challenge audio: the notification comes from [notificationProvider] and
 * opens the challenge of the item being played.
 */
class WalkonPlaylistHandler(
    context: Context,
    serviceClass: Class<out Service>,
    playlistManager: PlaylistManager,
    imageProvider: ImageProvider<MediaItem>,
    private val notificationProvider: NotificationProvider?
) : DefaultPlaylistHandler<MediaItem, PlaylistManager>(context, serviceClass, playlistManager, imageProvider) {

    /**
     * A single instance is overwritten by each buildNotification call, so it always holds the
     * values of the latest build.
     */
    private val trackState = TrackState()

    override fun startItemPlayback(seekPosition: Long, startPaused: Boolean) {
        // The notification's content intent reopens this challenge.
        playlistManager.currentItem?.let {
            PrefManager.getInstance().putString("current_audio_challenge", it.challengeId)
        }
        super.startItemPlayback(seekPosition, startPaused)
    }

    override fun buildNotification(): Notification? {
        // No provider, or no current item, gives a null notification.
        val provider = notificationProvider ?: return null
        val item = currentItemChange?.currentItem ?: return null
        trackState.track = item
        trackState.position = imageProvider.notificationIconRes
        trackState.artwork = imageProvider.largeNotificationImage
        trackState.thumbnail = imageProvider.remoteViewArtwork
        // toInt keeps a millisecond duration exact only up to Int.MAX_VALUE, 2,147,483,647 ms,
        // which is about 24.8 days.
        trackState.duration = currentMediaProgress.duration.toInt()
        trackState.flags.isPlaying = currentPlaybackState == PlaybackState.PLAYING
        // Active covers playing, preparing and seeking, while isPlaying is true only for playing.
        // Every other state leaves both false.
        trackState.flags.isActive = currentPlaybackState == PlaybackState.PLAYING ||
                currentPlaybackState == PlaybackState.PREPARING || currentPlaybackState == PlaybackState.SEEKING
        return provider.buildNotification(trackState, mediaSession, serviceClass)
    }

    class Builder(
        private val context: Context,
        private val serviceClass: Class<out Service>,
        private val playlistManager: PlaylistManager,
        private val imageProvider: ImageProvider<MediaItem>
    ) {
        private var notificationProvider: NotificationProvider? = null

        fun setNotificationProvider(provider: NotificationProvider): Builder {
            notificationProvider = provider
            return this
        }

        fun build(): WalkonPlaylistHandler =
            WalkonPlaylistHandler(context, serviceClass, playlistManager, imageProvider, notificationProvider)
    }
}
