/*
 * Wraps AdPager in a full-width box, passing the ad list and click callback straight through, and
 * defines the inset shared by challenge cards.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melranor.walkon.v2.page.challenge.AdPager
import com.melranor.walkon.v2.utils.api.response.SetData

val challengeCardModifier = Modifier.padding(top = 20.dp, start = 24.dp, end = 24.dp)

@Composable
fun ChallengeAdPager(
    adList: List<SetData>,
    onAdClick: (String) -> Unit,
) {
    // The 24dp start and end insets match challengeCardModifier, so pager pages line up with the
    // cards.
    val pagePadding = PaddingValues(start = 24.dp, end = 24.dp)
    // Gives AdPager the full available width to lay out in.
    Box(modifier = Modifier.fillMaxWidth()) {
        AdPager(
            adList,
            onAdClick,
            3.988372f,
            pagePadding,
        )
    }
}
