/*
 * A rank click handler that ignores the clicked rank and does nothing.
 */
package com.melranor.walkon.v2.page.challenge.compose

import com.melranor.walkon.v2.constants.WalkOnNet

internal object EmptyRankClick : (WalkOnNet.Response.Parser.ChallengeRank) -> Unit {
    override fun invoke(rank: WalkOnNet.Response.Parser.ChallengeRank): Unit = Unit
}
