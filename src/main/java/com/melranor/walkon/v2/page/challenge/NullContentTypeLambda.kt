/*
 * Function object mapping any item, including null, always to null.
 */
package com.melranor.walkon.v2.page.challenge

object NullContentTypeLambda : ((Any?) -> Any?) {
    override fun invoke(item: Any?): Any? = null
}
