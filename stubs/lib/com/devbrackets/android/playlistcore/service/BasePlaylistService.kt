/* Stand-in for PlaylistCore 2.x (not served here): the members this app calls. */
package com.devbrackets.android.playlistcore.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.IBinder
import com.devbrackets.android.playlistcore.components.playlisthandler.PlaylistHandler

/**
 * The media-playback Service: creates its playlist handler on create, passes remote actions
 * (notification and media-button intents) to [handleRemoteAction], and stops playback on destroy.
 */
abstract class BasePlaylistService<I, M> : Service() {

    /** The playlist manager this service plays for. */
    protected abstract val playlistManager: M

    /** Made once in onCreate by [newPlaylistHandler]; null before and after the service's life. */
    protected var playlistHandler: PlaylistHandler<I>? = null

    protected abstract fun newPlaylistHandler(): PlaylistHandler<I>

    private val binder = LocalBinder()

    inner class LocalBinder : Binder() {
        val service: BasePlaylistService<I, M>
            get() = this@BasePlaylistService
    }

    override fun onCreate() {
        super.onCreate()
        playlistHandler = newPlaylistHandler()
    }

    override fun onDestroy() {
        playlistHandler?.stop()
        playlistHandler = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        if (action != null) {
            handleRemoteAction(action, intent.extras)
        }
        return START_NOT_STICKY
    }

    /** Handles one remote action; returns true when it was recognised. */
    protected open fun handleRemoteAction(action: String?, extras: Bundle?): Boolean = false
}
