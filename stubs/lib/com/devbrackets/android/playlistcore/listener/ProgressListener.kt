/* Stand-in for PlaylistCore 2.x (not served here). */
package com.devbrackets.android.playlistcore.listener

import com.devbrackets.android.playlistcore.data.MediaProgress

interface ProgressListener {
    /** Returns true when the update was handled. */
    fun onProgressUpdated(mediaProgress: MediaProgress): Boolean
}
