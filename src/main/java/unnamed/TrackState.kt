/*
 * Holds mutable state for the current track: playback flags, position, duration, artwork,
 * thumbnail and the track itself.
 */
package unnamed

import android.graphics.Bitmap

open class TrackState {
    val flags: TrackFlags = TrackFlags()

    var artwork: Bitmap? = null
    var position = 0
    var duration = 0
    var thumbnail: Bitmap? = null
    var track: Track? = null

    /**
     * Artist and title fall back to empty strings when no track is set.
     */
    val artist get() = track?.artist ?: ""
    val title get() = track?.title ?: ""

    /**
     * Leaves flags untouched; only the track data is cleared.
     */
    fun reset() {
        position = 0
        duration = 0
        track = null
        artwork = null
        thumbnail = null
    }

    open class TrackFlags {
        var isActive: Boolean = false

        var isMuted: Boolean = false

        var isPrepared: Boolean = false

        var isPlaying: Boolean = false
    }
}
