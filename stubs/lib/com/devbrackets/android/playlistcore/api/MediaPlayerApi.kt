/* Stand-in for PlaylistCore 2.x (not served here): a player the playlist manager can hand items to. */
package com.devbrackets.android.playlistcore.api

import android.content.Context
import com.devbrackets.android.playlistcore.listener.MediaStatusListener

interface MediaPlayerApi<I> {
    val isPlaying: Boolean
    val handlesOwnAudioFocus: Boolean
    val currentPosition: Long
    val duration: Long
    val bufferedPercent: Int

    fun play()
    fun pause()
    fun stop()
    fun reset()
    fun release()
    fun setVolume(left: Float, right: Float)
    fun seekTo(milliseconds: Long)
    fun setStreamType(streamType: Int)
    fun setWakeMode(context: Context, mode: Int)

    /** True when this player can play [item]; the first such player of the manager's list is used. */
    fun handlesItem(item: I): Boolean
    fun playItem(item: I)
    fun setMediaStatusListener(listener: MediaStatusListener<I>)
}
