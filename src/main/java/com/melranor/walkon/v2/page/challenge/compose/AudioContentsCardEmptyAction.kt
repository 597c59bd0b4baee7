/*
 * A no-op callback object for places that need a () -> Unit.
 */
package com.melranor.walkon.v2.page.challenge.compose

private object AudioContentsCardEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
