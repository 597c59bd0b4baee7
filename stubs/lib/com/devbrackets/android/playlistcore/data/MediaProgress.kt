/* Stand-in for PlaylistCore 2.x (not served here): the playback position of the current item. */
package com.devbrackets.android.playlistcore.data

class MediaProgress(position: Long, bufferPercent: Int, duration: Long) {
    var position: Long = position
        private set
    var bufferPercent: Int = bufferPercent
        private set
    var duration: Long = duration
        private set

    /** The buffered part as a fraction in 0..1. */
    val bufferPercentFloat: Float
        get() = if (bufferPercent == 100) 1f else bufferPercent / 100f

    fun update(position: Long, bufferPercent: Int, duration: Long) {
        this.position = position
        this.bufferPercent = bufferPercent.coerceIn(0, 100)
        this.duration = duration
    }
}
