/*
 * Back-press callback: if the image viewer is open, it closes it and clears the image path;
 * otherwise it finishes the activity unless a reward is still in process.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.runtime.MutableState

internal class ChallengeBackHandler(
    private val loadImageViewer: MutableState<Boolean>,
    private val viewImagePath: MutableState<String?>,
    private val activity: ChallengeActivity
) : () -> Unit {

    override fun invoke() {
        when (loadImageViewer.value) {
            true -> {
                viewImagePath.value = null
                loadImageViewer.value = false
            }
            else -> if (!activity.viewModel.rewardInProcess.value) activity.finish() else Unit
        }
    }
}
