/*
 * Maps a lazy-list index to a content type by applying contentType to items[index].
 */
package com.melranor.walkon.v2.page.challenge

private class FilterItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
