/*
 * Composable function object that draws a play or pause icon based on the playlist manager's
 * current playback state.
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
    private val audioApi: State<PlaylistManager>,
) {
    @Composable
    operator fun invoke() {
        // The tint is Color.Unspecified, so the drawable keeps its own colors, and the icon has no
        // content description for accessibility.
        Icon(
            painter = painterResource(
                if (audioApi.value.currentPlaybackState == PlaybackState.PLAYING) {
                    R.drawable.ic_pause_small
                } else {
                    R.drawable.ic_play_small
                }
            ),
            contentDescription = null,
            tint = Color.Unspecified,
        )
    }
}
