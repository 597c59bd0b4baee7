/*
 * Closes the single-image viewer by lowering its visibility flag and setting the shown image path
 * back to null.
 */
package com.melranor.walkon.v2.page.challenge.reward

import androidx.compose.runtime.MutableState

internal class ImageViewerDismissLambda(
    private val loadImageViewer: MutableState<Boolean>,
    private val viewImagePath: MutableState<String?>,
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        loadImageViewer.value = false
        viewImagePath.value = null
    }
}
