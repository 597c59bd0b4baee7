/*
 * Runs the playlist service: it turns remote action strings into calls on the playlist handler,
 * builds that handler, and owns the lifecycle of the audio player. The playlist manager is shared
 * through the application's challenge repository, so the screens and this service see the same
 * playlist. onCreate registers an AudioApi player and onDestroy releases and removes every player.
 * Image loads from MediaImageProvider call back into updateMediaControls so the notification picks
 * up new artwork.
 */
package com.melranor.walkon.v2.page.challenge.audio.service

import android.os.Bundle
import com.devbrackets.android.playlistcore.service.BasePlaylistService
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.v2.page.challenge.ChallengeRepository
import com.melranor.walkon.v2.page.challenge.audio.PlaylistManager
import com.melranor.walkon.v2.page.challenge.audio.data.AudioApi
import com.melranor.walkon.v2.page.challenge.audio.data.MediaItem
import unnamed.PlaybackActions
import com.devbrackets.android.playlistcore.components.playlisthandler.PlaylistHandler

class MediaService : BasePlaylistService<MediaItem, PlaylistManager>() {

    /**
     * The cast requires the application class to be WalkONApplication.
     */
    val challengeRepository: ChallengeRepository by lazy { (applicationContext as WalkONApplication).challengeRepository }
    override val playlistManager: PlaylistManager by lazy { challengeRepository.playlistManager }

    /**
     * Starts at service creation, so a skip or rewind press within 500 ms of start is dropped.
     */
    private var playerClickCheck: Long = System.currentTimeMillis()

    /**
     * Returns true when the action is handled or deliberately dropped, and false for a null, empty
     * or unrecognised action.
     */
    override fun handleRemoteAction(action: String?, extras: Bundle?): Boolean {
        if (action != null && action.isNotEmpty()) {
            val item = playlistHandler?.currentItemChange?.currentItem
            // For example, id -1 allows neither rewind nor fast-forward, id 0 allows rewind only,
            // and id 5 allows both.
            val canRewind = item != null && item.id != -1L
            val canFastForward = canRewind && item!!.id != 0L

            if (action == PlaybackActions.startItemAction()) {
                playlistHandler?.startItemPlayback(
                    extras?.getLong(PlaybackActions.itemIdExtra(), -1) ?: -1,
                    extras?.getBoolean(PlaybackActions.startPlayingExtra(), false) ?: false
                )
            } else if (action == PlaybackActions.togglePlayPauseAction() || action == PlaybackActions.playPauseAction()) {
                playlistHandler?.togglePlayPause()
            } else if (action == PlaybackActions.fastForwardAction() || action == PlaybackActions.nextAction()) {
                // Presses less than 500 ms apart are swallowed; the timestamp moves only when a
                // press is dropped, so rapid repeated presses keep being dropped.
                if (System.currentTimeMillis() - playerClickCheck < 500) {
                    playerClickCheck = System.currentTimeMillis()
                    return true
                }

                if (canFastForward) {
                    // Skips 10 s only when the target stays below the duration; with position
                    // 50000 and duration 58000, 60000 is not below 58000, so nothing happens.
                    if (playlistHandler?.currentMediaProgress?.position!! + 10000 < playlistHandler?.currentMediaProgress?.duration!!) {
                        playlistHandler?.seek(playlistHandler?.currentMediaProgress?.position!! + 10000)
                    }
                }
            } else if (action == PlaybackActions.rewindAction() || action == PlaybackActions.previousAction()) {
                if (System.currentTimeMillis() - playerClickCheck < 500) {
                    playerClickCheck = System.currentTimeMillis()
                    return true
                }

                // Seeks 10 s back from the current position, for example from 25000 to 15000.
                if (canRewind) {
                    playlistHandler?.seek(playlistHandler?.currentMediaProgress?.position!! - 10000)
                }
            } else if (action == PlaybackActions.stopAction()) {
                // Clears the stored content id before stopping, so the repository no longer points
                // at the stopped content.
                challengeRepository.audioContentsId = ""
                playlistHandler?.stop()
            } else if (action == PlaybackActions.startSeekAction()) {
                playlistHandler?.startSeek()
            } else if (action == PlaybackActions.seekToAction()) {
                // The target position is read from the extra under the item-id key and defaults to
                // 0 when absent.
                val position = extras?.getLong(PlaybackActions.itemIdExtra(), 0) ?: 0
                // Positions at or past the duration are ignored rather than sent to seek.
                if (position < playlistHandler?.currentMediaProgress?.duration!!) {
                    playlistHandler?.seek(position)
                }
            } else {
                return false
            }

            return true
        } else {
            return false
        }
    }

    override fun newPlaylistHandler(): PlaylistHandler<MediaItem> {
        val mediaImageProvider = MediaImageProvider (
            applicationContext
        ) {

            // Runs each time either image arrives, so the notification and media controls are
            // redrawn with the new bitmap.
            playlistHandler?.updateMediaControls()
        }
        val builder = WalkonPlaylistHandler
            .Builder(applicationContext, MediaService::class.java, playlistManager, mediaImageProvider)

        builder.setNotificationProvider(WalkonPlaylistNotificationProvider(applicationContext))
        return builder.build()
    }

    override fun onCreate() {
        super.onCreate()

        // Added after super.onCreate so the player is registered before any playback request is
        // handled.
        playlistManager.mediaPlayers += AudioApi(applicationContext)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Each player is released before the list is cleared, so no released player stays
        // registered for later playback.
        playlistManager.mediaPlayers.forEach {
            it.release()
        }
        playlistManager.mediaPlayers.clear()
    }
}
