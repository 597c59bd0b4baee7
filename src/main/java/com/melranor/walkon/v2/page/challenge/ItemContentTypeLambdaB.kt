package com.melranor.walkon.v2.page.challenge

class ItemContentTypeLambdaB(
    val contentType: (Any?) -> Any?,
    val items: List<Any>
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? {
        // The index must lie within items, or this list access throws.
        return contentType(items[index])
    }
}
