/*
 * Fetches the challenge's progress through the view model, but only while the card is focused;
 * otherwise does nothing.
 */
package com.melranor.walkon.v2.page.challenge

import com.melranor.walkon.v2.utils.api.response.MyChallengeData

private suspend fun loadChallengeProgressIfFocused(
    isFocused: Boolean,
    viewModel: ChallengeHomeViewModel,
    challenge: MyChallengeData
) {
    if (isFocused) {
        viewModel.getChallengeProgressData(challenge)
    }
}
