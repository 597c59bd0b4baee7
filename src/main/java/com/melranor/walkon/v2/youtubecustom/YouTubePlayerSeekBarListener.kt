/*
 * Callback contract through which a seek bar requests a playback position.
 */
package com.melranor.walkon.v2.youtubecustom

interface YouTubePlayerSeekBarListener {
    fun seekTo(time: Float)
}
