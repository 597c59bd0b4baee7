/*
 * Single-argument function that ignores its input and always yields null.
 */
package com.melranor.walkon.v2.page.challenge

object NullKeyLambda : ((Any?) -> Any?) {
    override fun invoke(item: Any?): Any? = null
}
