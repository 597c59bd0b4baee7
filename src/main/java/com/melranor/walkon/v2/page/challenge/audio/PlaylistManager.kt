/*
 * Connects the playlist-core base manager to MediaService, using MediaItem as the playlist entry
 * type.
 */
package com.melranor.walkon.v2.page.challenge.audio

import android.app.Application
import com.melranor.walkon.v2.page.challenge.audio.data.MediaItem
import com.melranor.walkon.v2.page.challenge.audio.service.MediaService
import com.devbrackets.android.playlistcore.manager.BasePlaylistManager
import com.devbrackets.android.playlistcore.data.MediaProgress

class PlaylistManager(application: Application) : BasePlaylistManager<MediaItem>(
    application, MediaService::class.java
)
{
    /**
     * Runs the base progress handling, then returns true no matter what the base call returned.
     */
    override fun onProgressUpdated(mediaProgress: MediaProgress): Boolean {
        super.onProgressUpdated(mediaProgress)
        return true
    }
}
