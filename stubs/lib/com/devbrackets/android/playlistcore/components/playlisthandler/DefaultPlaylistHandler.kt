/* Stand-in for PlaylistCore 2.x (not served here): plays the manager's items on its media players,
 * reports progress once a second and keeps the service in the foreground while playing. */
package com.devbrackets.android.playlistcore.components.playlisthandler

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import com.devbrackets.android.playlistcore.api.MediaPlayerApi
import com.devbrackets.android.playlistcore.components.image.ImageProvider
import com.devbrackets.android.playlistcore.data.MediaProgress
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.devbrackets.android.playlistcore.data.PlaylistItemChange
import com.devbrackets.android.playlistcore.listener.MediaStatusListener
import com.devbrackets.android.playlistcore.manager.BasePlaylistManager

open class DefaultPlaylistHandler<I, out M : BasePlaylistManager<I>>(
    protected val context: Context,
    protected val serviceClass: Class<out Service>,
    protected val playlistManager: M,
    protected val imageProvider: ImageProvider<I>
) : PlaylistHandler<I>, MediaStatusListener<I> {

    protected val mediaSession: MediaSessionCompat by lazy { MediaSessionCompat(context, "PlaylistCore") }

    protected var currentMediaPlayer: MediaPlayerApi<I>? = null
    protected var currentPlaybackState: PlaybackState = PlaybackState.STOPPED
        private set

    override var currentItemChange: PlaylistItemChange<I>? = null
        protected set

    override val currentMediaProgress: MediaProgress = MediaProgress(0, 0, 0)

    private var seekToPosition: Long = -1
    private var pausedForSeek = false
    private var foreground = false
    private val progressHandler = Handler(Looper.getMainLooper())
    private val progressTick = object : Runnable {
        override fun run() {
            val player = currentMediaPlayer ?: return
            currentMediaProgress.update(player.currentPosition, player.bufferedPercent, player.duration)
            playlistManager.onProgressUpdated(currentMediaProgress)
            progressHandler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    init {
        playlistManager.playlistHandler = this
    }

    /** The notification shown while the service plays; null keeps the service in the background. */
    protected open fun buildNotification(): Notification? = null

    protected open val notificationId: Int get() = NOTIFICATION_ID

    override fun startItemPlayback(seekPosition: Long, startPaused: Boolean) {
        val item = playlistManager.currentItem
        currentItemChange = PlaylistItemChange(item, playlistManager.isPreviousAvailable, playlistManager.isNextAvailable)
        playlistManager.onPlaylistItemChanged(item, playlistManager.isNextAvailable, playlistManager.isPreviousAvailable)
        if (item == null) {
            stop()
            return
        }
        imageProvider.updateImages(item)

        val player = playlistManager.mediaPlayers.firstOrNull { it.handlesItem(item) }
        if (player == null) {
            setPlaybackState(PlaybackState.ERROR)
            return
        }
        if (currentMediaPlayer != null && currentMediaPlayer !== player) currentMediaPlayer?.stop()
        currentMediaPlayer = player
        player.setMediaStatusListener(this)
        seekToPosition = seekPosition
        pausedForSeek = startPaused
        setPlaybackState(PlaybackState.PREPARING)
        player.playItem(item)
    }

    override fun togglePlayPause() {
        if (currentMediaPlayer?.isPlaying == true) pause(false) else play()
    }

    override fun play() {
        val player = currentMediaPlayer ?: return
        player.play()
        startProgress()
        setPlaybackState(PlaybackState.PLAYING)
    }

    /**
     * This stub ignores transient and handles no audio focus at all, whereas the library's handler
     * manages audio focus through an audio focus provider.
     */
    override fun pause(transient: Boolean) {
        val player = currentMediaPlayer ?: return
        player.pause()
        stopProgress()
        setPlaybackState(PlaybackState.PAUSED)
    }

    override fun next() {
        if (playlistManager.next() != null) startItemPlayback(0, false)
    }

    override fun previous() {
        if (playlistManager.previous() != null) startItemPlayback(0, false)
    }

    override fun startSeek() {
        setPlaybackState(PlaybackState.SEEKING)
    }

    override fun seek(positionMillis: Long) {
        val player = currentMediaPlayer ?: return
        player.seekTo(positionMillis.coerceAtLeast(0))
        currentMediaProgress.update(positionMillis.coerceAtLeast(0), player.bufferedPercent, player.duration)
        playlistManager.onProgressUpdated(currentMediaProgress)
    }

    override fun stop() {
        stopProgress()
        currentMediaPlayer?.stop()
        currentMediaPlayer = null
        currentItemChange = null
        currentMediaProgress.update(0, 0, 0)
        setPlaybackState(PlaybackState.STOPPED)
        mediaSession.isActive = false
        if (foreground && context is Service) {
            @Suppress("DEPRECATION")
            context.stopForeground(true)
            foreground = false
        }
        if (context is Service) {
            if (playlistManager.playlistHandler === this) playlistManager.playlistHandler = null
            context.stopSelf()
        }
    }

    override fun updateMediaControls() {
        if (currentItemChange?.currentItem == null) return
        // By default buildNotification returns null, so this stub posts no notification and never
        // puts the service in the foreground unless a subclass overrides it, whereas the library's
        // handler builds its notification through a notification provider.
        val notification = buildNotification() ?: return
        val playing = currentPlaybackState == PlaybackState.PLAYING || currentPlaybackState == PlaybackState.PREPARING
        if (context is Service && playing && !foreground) {
            context.startForeground(notificationId, notification)
            foreground = true
        } else {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.notify(notificationId, notification)
        }
    }

    protected fun setPlaybackState(state: PlaybackState) {
        currentPlaybackState = state
        playlistManager.onPlaybackStateChanged(state)
        // Only the session's active flag is set in this stub, whereas the library's handler also
        // publishes the current item's metadata and playback state to the media session through
        // its session provider.
        mediaSession.isActive = state != PlaybackState.STOPPED && state != PlaybackState.ERROR
        updateMediaControls()
    }

    override fun onPrepared(mediaPlayer: MediaPlayerApi<I>) {
        if (seekToPosition > 0) mediaPlayer.seekTo(seekToPosition)
        seekToPosition = -1
        if (pausedForSeek) {
            pausedForSeek = false
            setPlaybackState(PlaybackState.PAUSED)
        } else {
            play()
        }
    }

    override fun onBufferingUpdate(mediaPlayer: MediaPlayerApi<I>, percent: Int) {
        currentMediaProgress.update(mediaPlayer.currentPosition, percent, mediaPlayer.duration)
    }

    override fun onSeekComplete(mediaPlayer: MediaPlayerApi<I>) {
        if (currentPlaybackState == PlaybackState.SEEKING) {
            setPlaybackState(if (mediaPlayer.isPlaying) PlaybackState.PLAYING else PlaybackState.PAUSED)
        }
    }

    override fun onCompletion(mediaPlayer: MediaPlayerApi<I>) {
        if (playlistManager.isNextAvailable) next() else stop()
    }

    override fun onError(mediaPlayer: MediaPlayerApi<I>): Boolean {
        stopProgress()
        setPlaybackState(PlaybackState.ERROR)
        return false
    }

    private fun startProgress() {
        progressHandler.removeCallbacks(progressTick)
        progressHandler.post(progressTick)
    }

    private fun stopProgress() {
        progressHandler.removeCallbacks(progressTick)
    }

    companion object {
        const val NOTIFICATION_ID = 1564
        private const val PROGRESS_INTERVAL_MS = 1000L
    }
}
