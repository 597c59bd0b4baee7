/* Stand-in for PlaylistCore 2.x (not served here): the playlist handler that the service drives. */
package com.devbrackets.android.playlistcore.components.playlisthandler

interface PlaylistHandler<I> {
    /** Stops playback and releases what the handler holds. */
    fun stop()

    /** Refreshes the notification and media-session controls. */
    fun updateMediaControls()
}
