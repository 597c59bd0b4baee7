/*
 * Closes the image viewer by turning off its load flag and clearing the path of the image shown.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.runtime.MutableState

internal class ClearImageViewer(
    private val loadImageViewer: MutableState<Boolean>,
    private val viewImagePath: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        loadImageViewer.value = false
        viewImagePath.value = null
    }
}
