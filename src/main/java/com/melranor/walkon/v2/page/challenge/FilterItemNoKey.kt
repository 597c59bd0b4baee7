/*
 * Key lambda that ignores its argument and always returns null.
 */
package com.melranor.walkon.v2.page.challenge

private object FilterItemNoKey : (Any?) -> Nothing? {
    override fun invoke(index: Any?) = null
}
