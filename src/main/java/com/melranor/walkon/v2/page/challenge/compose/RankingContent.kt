/*
 * Shows the rank held in myRankAsState in a full-width box with 5 dp vertical padding, and rank
 * clicks on it do nothing.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ranking.Ranking

@Composable
internal fun ColumnScope.RankingContent(
    myRankAsState: State<WalkOnNet.Response.Parser.ChallengeRank?>,
    unitText: String,
) = Box(
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 0.dp, vertical = 5.dp),
    contentAlignment = Alignment.TopStart
) {
    // The !! requires the state to hold a rank whenever this is composed, because a null throws
    // NullPointerException; EmptyRankClick makes clicks do nothing.
    Ranking(myRankAsState.value!!, unitText, EmptyRankClick, true)
}
