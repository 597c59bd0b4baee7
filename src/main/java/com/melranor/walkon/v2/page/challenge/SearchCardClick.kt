/*
 * Adapts a search click lambda into a function object that forwards each call.
 */
package com.melranor.walkon.v2.page.challenge

class SearchCardClick(
    private val onSearchClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onSearchClick.invoke()
    }
}
