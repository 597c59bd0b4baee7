/*
 * Wraps a click callback as a function object that simply runs it when invoked.
 */
package com.melranor.walkon.v2.page.challenge.compose

internal class ExternalCouponClick(private val onClick: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        onClick()
    }
}
