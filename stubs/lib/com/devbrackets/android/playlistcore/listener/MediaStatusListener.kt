/* Stand-in for PlaylistCore 2.x (not served here): what a media player reports to its handler. */
package com.devbrackets.android.playlistcore.listener

import com.devbrackets.android.playlistcore.api.MediaPlayerApi

interface MediaStatusListener<I> {
    fun onPrepared(mediaPlayer: MediaPlayerApi<I>)
    fun onBufferingUpdate(mediaPlayer: MediaPlayerApi<I>, percent: Int)
    fun onSeekComplete(mediaPlayer: MediaPlayerApi<I>)
    fun onCompletion(mediaPlayer: MediaPlayerApi<I>)
    fun onError(mediaPlayer: MediaPlayerApi<I>): Boolean
}
