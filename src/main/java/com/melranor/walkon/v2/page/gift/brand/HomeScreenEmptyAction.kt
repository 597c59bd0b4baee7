/*
 * Callback that does nothing, used where a no-argument action is required.
 */
package com.melranor.walkon.v2.page.gift.brand

internal object HomeScreenEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
