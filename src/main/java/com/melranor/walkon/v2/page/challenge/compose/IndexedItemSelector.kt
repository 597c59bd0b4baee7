/*
 * Maps a list index to a content type, which is always null.
 */
package com.melranor.walkon.v2.page.challenge.compose

private class IndexedItemSelector(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index.
        items[index]
        // 기본 콘텐츠 타입은 없음
        return null
    }
}
