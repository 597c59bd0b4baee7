/*
 * Wraps onSearchClick as a callable object that forwards each invocation unchanged.
 */
package com.melranor.walkon.v2.page.challenge

private class SearchClickRelay(
    private val onSearchClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onSearchClick()
    }
}
