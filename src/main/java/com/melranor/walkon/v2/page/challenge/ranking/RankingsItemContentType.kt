package com.melranor.walkon.v2.page.challenge.ranking

private class RankingsItemContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>): (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        // Looks up the item at index p1; an index outside items throws.
        return contentType.invoke(items[p1])
    }
}
