/*
 * Content-type function that ignores its argument and always returns null.
 */
package com.melranor.walkon.v2.page.challenge.search

internal object ParticipatingContentTypeNull : (Any?) -> Nothing?
{
    override fun invoke(ignored: Any?): Nothing?
    {
        return null
    }
}
