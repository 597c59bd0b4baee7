package com.melranor.walkon.v2.youtubecustom

import android.widget.SeekBar

/**
 * Events from MelranorPlayerUiController back to the screen that owns the player.
 */
interface CustomUiCallback {
    fun onFullScreen()
    fun closeYoutube()

    /**
     * Called when the user releases the seek bar at seekSecond. The screen decides whether the
     * player really moves there and may reset the seek bar.
     */
    fun onSeekTo(seekSecond: Float, seekbar: SeekBar)
}
