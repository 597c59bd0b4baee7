/*
 * Adapts an ExoMedia AudioPlayer to the playlist library's MediaPlayerApi so that MediaItem
 * entries can be played. In init the class registers itself as all five player listeners. Each
 * player callback is then forwarded to the one MediaStatusListener given through
 * setMediaStatusListener, with this adapter passed as the player. A prepared flag gates the
 * position and duration the playlist sees. onPrepared sets it, and playItem, stop and reset clear
 * it. playItem resets the player and loads the item's url, and readiness arrives later through
 * onPrepared.
 */
package com.melranor.walkon.v2.page.challenge.audio.data

import android.content.Context
import android.net.Uri
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import com.devbrackets.android.exomedia.AudioPlayer
import com.devbrackets.android.exomedia.listener.OnBufferUpdateListener
import com.devbrackets.android.exomedia.listener.OnCompletionListener
import com.devbrackets.android.exomedia.listener.OnErrorListener
import com.devbrackets.android.exomedia.listener.OnPreparedListener
import com.devbrackets.android.exomedia.listener.OnSeekCompletionListener
import com.devbrackets.android.playlistcore.api.MediaPlayerApi
import com.devbrackets.android.playlistcore.listener.MediaStatusListener
import com.melranor.walkon.v2.page.challenge.audio.util.OkPlayerConfigProvider

/**
 * Plays challenge audio over ExoMedia; streams go through the OkHttp cache of [OkPlayerConfigProvider].
 */
class AudioApi(context: Context) : MediaPlayerApi<MediaItem>,
    OnPreparedListener, OnCompletionListener, OnErrorListener, OnBufferUpdateListener, OnSeekCompletionListener {

    private val audioPlayer = AudioPlayer(OkPlayerConfigProvider().getConfig(context.applicationContext))
    private var statusListener: MediaStatusListener<MediaItem>? = null
    /**
     * True only from onPrepared until the next playItem, stop or reset. Until then currentPosition
     * and duration report 0 without asking the player.
     */
    private var prepared = false

    init {
        audioPlayer.setOnPreparedListener(this)
        audioPlayer.setOnCompletionListener(this)
        audioPlayer.setOnErrorListener(this)
        audioPlayer.setOnBufferUpdateListener(this)
        audioPlayer.setOnSeekCompletionListener(this)
    }

    override val isPlaying: Boolean get() = audioPlayer.isPlaying
    override val handlesOwnAudioFocus: Boolean get() = false
    override val currentPosition: Long get() = if (prepared) audioPlayer.currentPosition else 0
    override val duration: Long get() = if (prepared) audioPlayer.duration else 0
    override val bufferedPercent: Int get() = audioPlayer.bufferedPercent

    override fun play() = audioPlayer.start()

    override fun pause() = audioPlayer.pause()

    override fun stop() {
        prepared = false
        audioPlayer.stop()
    }

    override fun reset() {
        prepared = false
        audioPlayer.reset()
    }

    override fun release() = audioPlayer.release()

    override fun setVolume(left: Float, right: Float) {
        // The player takes a single volume, so the two channels are averaged: left 1.0 and right
        // 0.5 give 0.75.
        audioPlayer.volume = (left + right) / 2
    }

    override fun seekTo(milliseconds: Long) = audioPlayer.seekTo(milliseconds)

    override fun setStreamType(streamType: Int) {
        // The streamType argument is not read. Every call sets media usage with the music content
        // type.
        audioPlayer.setAudioAttributes(
            AudioAttributes.Builder().setUsage(C.USAGE_MEDIA).setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build()
        )
    }

    override fun setWakeMode(context: Context, mode: Int) = audioPlayer.setWakeLevel(mode)

    /** Every challenge item is audio (mediaType 1) streamed from its url. */
    override fun handlesItem(item: MediaItem): Boolean = item.mediaType == 1

    override fun playItem(item: MediaItem) {
        // Clearing prepared before the reset keeps position and duration at 0 while the new url
        // loads, until onPrepared runs again.
        prepared = false
        audioPlayer.reset()
        audioPlayer.setMedia(Uri.parse(item.mediaUrl))
    }

    override fun setMediaStatusListener(listener: MediaStatusListener<MediaItem>) {
        statusListener = listener
    }

    override fun onPrepared() {
        prepared = true
        statusListener?.onPrepared(this)
    }

    override fun onCompletion() {
        statusListener?.onCompletion(this)
    }

    /**
     * With no listener set, the error is reported as not handled (false).
     */
    override fun onError(e: Exception?): Boolean = statusListener?.onError(this) ?: false

    override fun onBufferingUpdate(percent: Int) {
        statusListener?.onBufferingUpdate(this, percent)
    }

    override fun onSeekComplete() {
        statusListener?.onSeekComplete(this)
    }
}
