/* Stand-in for PlaylistCore 2.x (not served here): the members this app calls. */
package com.devbrackets.android.playlistcore.data

/** The states a playlist's playback moves through. */
enum class PlaybackState {
    RETRIEVING,
    PREPARING,
    SEEKING,
    PLAYING,
    PAUSED,
    STOPPED,
    ERROR
}
