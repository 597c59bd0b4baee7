/*
 * Content-type lambda that gives every list entry the same null type.
 */
package com.melranor.walkon.v2.page.gift.brand

class PointHistoryContentType(private val items: List<*>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }

}
