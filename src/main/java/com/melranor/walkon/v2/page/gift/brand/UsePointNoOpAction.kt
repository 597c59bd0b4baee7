/*
 * A () -> Unit action whose invocation does nothing.
 */
package com.melranor.walkon.v2.page.gift.brand

private object UsePointNoOpAction : () -> Unit {
    override fun invoke() { }
}
