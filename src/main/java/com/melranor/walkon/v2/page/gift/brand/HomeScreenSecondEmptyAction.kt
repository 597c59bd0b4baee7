/*
 * A second no-op action; invoking it has no effect.
 */
package com.melranor.walkon.v2.page.gift.brand

internal object HomeScreenSecondEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
