package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.runtime.State

import com.melranor.walkon.v2.page.challenge.ChallengeViewModel

// Loads the challenge ranks when the ranking page (index 2) is selected.
suspend fun logLoadMoreOffset(selectedPage: State<Int>, viewModel: ChallengeViewModel) {
    if (selectedPage.value == 2) {
        val checkLoadMoreOffset = viewModel.checkLoadMoreOffset.value
        "CollapsingToolbar: $checkLoadMoreOffset"
        // Every call while page 2 is selected fetches ranks again; nothing here skips repeat
        // requests.
        viewModel.getChallengeRanks()
    }
}
