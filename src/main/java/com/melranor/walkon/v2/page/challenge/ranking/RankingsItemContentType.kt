package com.melranor.walkon.v2.page.challenge.ranking

private class RankingsItemContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Looks up the item at index; an index outside items throws.
        return contentType.invoke(items[index])
    }
}
