/*
 * Renders one lazy-list ranking row: it takes the rank at the given index from shared state and
 * passes it, with the unit text and click handler, to Ranking.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ranking.Ranking

@Composable
fun LazyItemScope.ChallengeRankItem(
    index: Int,
    ranksAsState: State<List<WalkOnNet.Response.Parser.ChallengeRank>>,
    unitText: String,
    onRankClicked: (WalkOnNet.Response.Parser.ChallengeRank) -> Unit
) {
    Ranking(ranksAsState.value[index], unitText, onRankClicked)
}
