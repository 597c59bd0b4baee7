/* Stand-in for PlaylistCore 2.x (not served here): the playlist handler that the service drives. */
package com.devbrackets.android.playlistcore.components.playlisthandler

import com.devbrackets.android.playlistcore.data.MediaProgress
import com.devbrackets.android.playlistcore.data.PlaylistItemChange

interface PlaylistHandler<I> {
    /** The item being played with whether a previous or next one exists; null before the first item. */
    val currentItemChange: PlaylistItemChange<I>?

    /** The last progress reported for the current item. */
    val currentMediaProgress: MediaProgress

    /** Plays the manager's current item from [seekPosition] ms; [startPaused] only prepares it. */
    fun startItemPlayback(seekPosition: Long, startPaused: Boolean)

    fun togglePlayPause()
    fun play()
    fun pause(transient: Boolean)
    fun next()
    fun previous()
    fun startSeek()
    fun seek(positionMillis: Long)

    /** Stops playback and releases what the handler holds. */
    fun stop()

    /** Refreshes the notification and media-session controls. */
    fun updateMediaControls()
}
