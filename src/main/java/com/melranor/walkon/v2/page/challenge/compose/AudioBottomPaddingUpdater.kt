/*
 * Writes an audio bottom padding into the view model, chosen from whether the map and the ranking
 * are shown.
 */
package com.melranor.walkon.v2.page.challenge.compose

import com.melranor.walkon.v2.page.challenge.ChallengeViewModel

internal class AudioBottomPaddingUpdater(
    private val viewModel: ChallengeViewModel,
) :
    (Boolean, Boolean) -> Unit {
    override fun invoke(isShowMap: Boolean, isShowRank: Boolean) {
        // Without the map the rank flag is ignored, so (false, true) also gives -55.
        if (isShowMap) {
            if (isShowRank) {
                viewModel.audioBottomPadding.value = -180
            } else {
                viewModel.audioBottomPadding.value = -300
            }
        } else {
            viewModel.audioBottomPadding.value = -55
        }
    }
}
