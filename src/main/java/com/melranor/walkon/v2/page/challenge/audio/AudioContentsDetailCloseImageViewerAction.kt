/*
 * Hides the image viewer by clearing its flag and path together. Unlike the back action, it never
 * finishes the activity.
 */
package com.melranor.walkon.v2.page.challenge.audio

import androidx.compose.runtime.MutableState

internal class AudioContentsDetailCloseImageViewerAction(
    private val loadImageViewer: MutableState<Boolean>,
    private val viewImagePath: MutableState<String?>
): () -> Unit {
    override fun invoke() {
        loadImageViewer.value = false
        viewImagePath.value = null
    }
}
