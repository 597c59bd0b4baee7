package com.melranor.walkon.v2.page.challenge

class ItemContentTypeLambdaA(
    val contentType: (Any?) -> Any?,
    val items: List<Any>
) : ((Int) -> Any?) {
    override fun invoke(index: Int): Any? {
        // Throws IndexOutOfBoundsException when index lies outside the indices of items.
        return contentType(items[index])
    }
}
