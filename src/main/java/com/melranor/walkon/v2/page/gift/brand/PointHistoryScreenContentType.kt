package com.melranor.walkon.v2.page.gift.brand

/** Content type of a point history list entry; every entry has the default (null) type. */
internal class PointHistoryScreenContentType(
    private val items: List<*>
) : (Int) -> Any? {

    /**
     * Every index gets the same null content type, so all entries share one type. Reading
     * items[index] still throws for an out-of-range index.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
