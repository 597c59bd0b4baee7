/*
 * Handles back presses on the reward details screen. While either image viewer is open, back only
 * closes the viewers; with both closed, it finishes the activity.
 */
package com.melranor.walkon.v2.page.challenge.reward

import androidx.compose.runtime.MutableState

internal class RewardDetailsBackLambda(
    private val loadImageViewer: MutableState<Boolean>,
    private val loadImageViewerList: MutableState<Boolean>,
    private val viewImagePath: MutableState<String?>,
    private val viewImagePathList: MutableState<List<String>>,
    private val viewerPosition: MutableState<Int>,
    private val activity: RewardDetailsActivity,
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        // Both viewers are reset together, and the position goes back to 0, so one back press
        // never leaves a viewer open or an old page index behind.
        if (loadImageViewer.value || loadImageViewerList.value) {
            viewImagePath.value = null
            loadImageViewer.value = false
            viewImagePathList.value = emptyList()
            loadImageViewerList.value = false
            viewerPosition.value = 0
        }
        else activity.finish()
    }
}
