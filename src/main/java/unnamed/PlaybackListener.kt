package unnamed

import com.devbrackets.android.playlistcore.data.PlaybackState

/**
 * Both callbacks return Boolean. onPlaylistItemChanged may receive null media, so implementations
 * must handle that case.
 */
interface PlaybackListener<T : Track> {
    /**
     * Called when the playback state changes.
     *
     * @param playbackState The current state of the playback
     */
    fun onPlaybackStateChanged(playbackState: PlaybackState): Boolean
    /**
     * Called when the current playlist item changes.
     *
     * @param media The new item
     */
    fun onPlaylistItemChanged(media: T?, hasBackground: Boolean, hasThumbnail: Boolean): Boolean
}
