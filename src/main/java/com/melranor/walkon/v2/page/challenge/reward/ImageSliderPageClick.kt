/*
 * Wraps a page number so that invoking it calls onItemClick with that page.
 */
package com.melranor.walkon.v2.page.challenge.reward

@Suppress("UNUSED")
internal class ImageSliderPageClick(private val onItemClick: (Int) -> Unit, private val page: Int) :
    () -> Unit {
    override fun invoke() {
        onItemClick(page)
    }
}
