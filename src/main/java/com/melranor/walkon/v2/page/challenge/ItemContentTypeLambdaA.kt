package com.melranor.walkon.v2.page.challenge

class ItemContentTypeLambdaA(
    val contentType: (Any?) -> Any?,
    val items: List<Any>
) : ((Int) -> Any?) {
    override fun invoke(p1: Int): Any? {
        // Throws IndexOutOfBoundsException when p1 lies outside the indices of items.
        return contentType(items[p1])
    }
}
