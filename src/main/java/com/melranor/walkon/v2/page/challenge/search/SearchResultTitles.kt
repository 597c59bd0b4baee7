/*
 * Supplies the section headers and the gray separator band for challenge search results; both
 * titles pass a localized string resource to ChallengesTitle.
 */
package com.melranor.walkon.v2.page.challenge.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.melranor.walkon.R

@Composable
fun AttendingChallengeTitle() {
    ChallengesTitle(stringResource(id = R.string.search_result_participating))
}

@Composable
fun OtherChallengeTitle() {
    // This title reuses the all-challenges navigation label instead of a search-specific string.
    ChallengesTitle(stringResource(id = R.string.challenge_navigation_all))
}

/**
 * Full-width gray band separating the result sections.
 */
@Composable
fun BaseDivider(size: Dp) {
    // The Spacer draws nothing itself, so its fixed background color forms the band and size sets
    // its height.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(size)
            .background(Color(0xFFF4F5F7))
    )
}
