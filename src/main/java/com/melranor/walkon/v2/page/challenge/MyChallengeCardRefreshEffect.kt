/*
 * Performs a one-shot refresh: if refreshData is set, it clears it first, then fetches this
 * challenge's progress.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.v2.utils.api.response.MyChallengeData

private suspend fun refreshChallengeProgress(
    viewModel: ChallengeHomeViewModel,
    challenge: MyChallengeData
) {
    if (viewModel.refreshData) {
        viewModel.refreshData = false
        viewModel.getChallengeProgressData(challenge)
    }
}
