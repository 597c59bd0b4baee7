/*
 * Click handler that accepts any value and does nothing with it.
 */
package com.melranor.walkon.v2.page.challenge.ranking

private object RankingsNoOpAction : (Any) -> Unit {
    override fun invoke(it: Any) {}
}
