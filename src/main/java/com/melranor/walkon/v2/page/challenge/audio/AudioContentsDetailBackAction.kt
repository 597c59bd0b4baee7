/*
 * Handles a back press in two steps: if the image viewer is showing, it clears the viewer's path
 * and flag; otherwise it finishes the activity.
 */
package com.melranor.walkon.v2.page.challenge.audio

import androidx.compose.runtime.MutableState

internal class AudioContentsDetailBackAction(
    private val loadImageViewer: MutableState<Boolean>,
    private val viewImagePath: MutableState<String?>,
    private val mActivity: AudioContentsDetailActivity
) : () -> Unit {
    override fun invoke() {
        if (loadImageViewer.value) {
            viewImagePath.value = null
            loadImageViewer.value = false
        } else {
            mActivity.finish()
        }
    }
}
