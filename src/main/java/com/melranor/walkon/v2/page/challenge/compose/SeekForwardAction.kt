/*
 * Seeks 10 seconds ahead in main-contents items. The forward image id acts as the enabled flag, so
 * whoever sets that IntRef decides whether forward seeking works.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.runtime.State
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.audio.PlaylistManager
import kotlin.jvm.internal.Ref

internal class SeekForwardAction(
    private val audioApi: State<PlaylistManager>,
    private val forwardImage: Ref.IntRef,
    private val mediaProgress: Ref.FloatRef,
    private val mediaDuration: Long
) : () -> Unit {
    override fun invoke() {
        // A null current item or non-main content makes the click do nothing.
        if (audioApi.value.currentItem?.isMainContents == true) {
            // Only seek while the forward button shows its enabled image
            if (forwardImage.element == R.drawable.ic_forward_enable) {
                // With progress 0.25 and duration 80000 ms, the seek target is 20000 + 10000 =
                // 30000 ms.
                val nextPosition = (mediaProgress.element * mediaDuration).toLong() + 10_000
                audioApi.value.invokeSeekEnded(nextPosition)
            }
        }
    }
}
