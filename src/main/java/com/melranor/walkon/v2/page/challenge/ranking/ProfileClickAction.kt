/*
 * Wraps a click handler and one challenge-rank entry into a no-argument callback that hands that
 * entry to the handler.
 */
package com.melranor.walkon.v2.page.challenge.ranking

import com.melranor.walkon.v2.constants.WalkOnNet

private class ProfileClickAction(private val onClick: (WalkOnNet.Response.Parser.ChallengeRank) -> Unit, private val rankItem: WalkOnNet.Response.Parser.ChallengeRank): () -> Unit {
    override fun invoke() {
        onClick(rankItem)
    }
}
