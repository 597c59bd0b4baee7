/*
 * Closes the multi-image viewer by hiding it and emptying its path list, so the next open starts
 * from a fresh list.
 */
package com.melranor.walkon.v2.page.challenge.reward

import androidx.compose.runtime.MutableState

internal class ImageListViewerDismissLambda(
    private val loadImageViewerList: MutableState<Boolean>,
    private val viewImagePathList: MutableState<List<String>>,
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        loadImageViewerList.value = false
        viewImagePathList.value = emptyList()
    }
}
