/*
 * Key function that returns null for every item, whatever is passed in.
 */
package com.melranor.walkon.v2.page.challenge.ranking

private object RankingsItemKeyDefault : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
