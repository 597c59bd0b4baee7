/*
 * Draws the play/pause button for the shared playlist manager, choosing the image from its current
 * playback state, in the drawable's own colors.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.devbrackets.android.playlistcore.data.PlaybackState
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.audio.PlaylistManager

internal class PlayPauseIcon(
    private val audioApi: State<PlaylistManager>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            painter = painterResource(
                id = if (audioApi.value.currentPlaybackState == PlaybackState.PLAYING) {
                    R.drawable.ic_pause_big
                } else {
                    R.drawable.ic_play_big
                }
            ),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}
