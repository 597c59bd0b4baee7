/* Stand-in for PlaylistCore 2.x (not served here). */
package com.devbrackets.android.playlistcore.listener

import com.devbrackets.android.playlistcore.data.PlaybackState

interface PlaylistListener<in T> {
    fun onPlaylistItemChanged(currentItem: T?, hasNext: Boolean, hasPrevious: Boolean): Boolean
    fun onPlaybackStateChanged(playbackState: PlaybackState): Boolean
}
