/* Stand-in for PlaylistCore 2.x (not served here): holds the playlist and hands commands to the service.
 * The app carries the library's remote-action names as unnamed.PlaybackActions. */
package com.devbrackets.android.playlistcore.manager

import android.app.Application
import android.app.Service
import android.content.Intent
import com.devbrackets.android.playlistcore.api.MediaPlayerApi
import com.devbrackets.android.playlistcore.components.playlisthandler.PlaylistHandler
import com.devbrackets.android.playlistcore.data.MediaProgress
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.devbrackets.android.playlistcore.listener.PlaylistListener
import com.devbrackets.android.playlistcore.listener.ProgressListener
import unnamed.PlaybackActions

abstract class BasePlaylistManager<I>(
    protected val application: Application,
    protected val mediaServiceClass: Class<out Service>
) {
    /** The players the handler may use; the first whose handlesItem accepts an item plays it. */
    val mediaPlayers: MutableList<MediaPlayerApi<I>> = mutableListOf()

    /** Set by the service's handler while the service runs. */
    var playlistHandler: PlaylistHandler<I>? = null

    private val items = mutableListOf<I>()
    private val progressListeners = mutableListOf<ProgressListener>()
    private val playlistListeners = mutableListOf<PlaylistListener<I>>()

    var currentPosition: Int = INVALID_POSITION
        private set

    var currentPlaybackState: PlaybackState = PlaybackState.STOPPED
        private set

    var currentProgress: MediaProgress? = null
        private set

    val itemCount: Int get() = items.size

    val currentItem: I? get() = items.getOrNull(currentPosition)

    val isNextAvailable: Boolean get() = currentPosition + 1 in items.indices

    val isPreviousAvailable: Boolean get() = currentPosition - 1 in items.indices

    fun getItem(position: Int): I? = items.getOrNull(position)

    fun setParameters(items: List<I>, startPosition: Int) {
        this.items.clear()
        this.items.addAll(items)
        currentPosition = if (items.isEmpty()) INVALID_POSITION else startPosition.coerceIn(0, items.size - 1)
    }

    /** Moves to the next item and returns it, or null at the end of the list. */
    fun next(): I? {
        if (!isNextAvailable) return null
        currentPosition++
        return currentItem
    }

    fun previous(): I? {
        if (!isPreviousAvailable) return null
        currentPosition--
        return currentItem
    }

    /** Starts the current item at [seekPosition] (ms); [startPaused] only prepares it. */
    fun play(seekPosition: Long, startPaused: Boolean) {
        if (currentItem == null) return
        val handler = playlistHandler
        if (handler != null) {
            handler.startItemPlayback(seekPosition, startPaused)
            return
        }
        sendAction(PlaybackActions.startItemAction()) {
            putExtra(PlaybackActions.itemIdExtra(), seekPosition)
            putExtra(PlaybackActions.startPlayingExtra(), startPaused)
        }
    }

    fun invokePausePlay() {
        playlistHandler?.togglePlayPause() ?: sendAction(PlaybackActions.togglePlayPauseAction())
    }

    fun invokeStop() {
        val handler = playlistHandler
        if (handler != null) handler.stop() else sendAction(PlaybackActions.stopAction())
    }

    fun invokeNext() {
        playlistHandler?.next() ?: sendAction(PlaybackActions.nextAction())
    }

    fun invokePrevious() {
        playlistHandler?.previous() ?: sendAction(PlaybackActions.previousAction())
    }

    fun invokeSeekStarted() {
        playlistHandler?.startSeek()
    }

    fun invokeSeekEnded(seekPosition: Long) {
        val handler = playlistHandler
        if (handler != null) {
            handler.seek(seekPosition)
        } else {
            sendAction(PlaybackActions.seekToAction()) {
                putExtra(PlaybackActions.itemIdExtra(), seekPosition)
            }
        }
    }

    fun registerProgressListener(listener: ProgressListener) {
        if (listener !in progressListeners) progressListeners.add(listener)
        currentProgress?.let { listener.onProgressUpdated(it) }
    }

    fun unRegisterProgressListener(listener: ProgressListener) {
        progressListeners.remove(listener)
    }

    fun registerPlaylistListener(listener: PlaylistListener<I>) {
        if (listener !in playlistListeners) playlistListeners.add(listener)
    }

    fun unRegisterPlaylistListener(listener: PlaylistListener<I>) {
        playlistListeners.remove(listener)
    }

    /** Called by the handler about once a second while an item plays. */
    open fun onProgressUpdated(mediaProgress: MediaProgress): Boolean {
        currentProgress = mediaProgress
        progressListeners.toList().forEach { it.onProgressUpdated(mediaProgress) }
        return false
    }

    open fun onPlaybackStateChanged(playbackState: PlaybackState): Boolean {
        currentPlaybackState = playbackState
        if (playbackState == PlaybackState.STOPPED) currentProgress = null
        playlistListeners.toList().forEach { it.onPlaybackStateChanged(playbackState) }
        return false
    }

    open fun onPlaylistItemChanged(currentItem: I?, hasNext: Boolean, hasPrevious: Boolean): Boolean {
        playlistListeners.toList().forEach { it.onPlaylistItemChanged(currentItem, hasNext, hasPrevious) }
        return false
    }

    private fun sendAction(action: String, extras: Intent.() -> Unit = {}) {
        val intent = Intent(application, mediaServiceClass).setAction(action)
        intent.extras()
        application.startService(intent)
    }

    companion object {
        const val INVALID_POSITION = -1
    }
}
