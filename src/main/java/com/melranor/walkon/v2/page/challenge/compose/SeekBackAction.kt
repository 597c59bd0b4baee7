/*
 * Seeks 10 seconds back in the current item, which must be main contents.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.runtime.State
import com.melranor.walkon.v2.page.challenge.audio.PlaylistManager
import kotlin.jvm.internal.Ref

internal class SeekBackAction(
    private val audioApi: State<PlaylistManager>,
    private val mediaProgress: Ref.FloatRef,
    private val mediaDuration: Long
) : () -> Unit {
    override fun invoke() {
        // A null current item or non-main content makes the click do nothing.
        if (audioApi.value.currentItem?.isMainContents == true) {
            // Seek 10 seconds back from the current position
            val prevPosition = (mediaProgress.element * mediaDuration).toLong() - 10_000
            // With progress 0.5 and duration 60000 ms, the seek target is 30000 − 10000 = 20000
            // ms.
            audioApi.value.invokeSeekEnded(prevPosition)
        }
    }
}
