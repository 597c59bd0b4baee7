package com.melranor.walkon.v2.page.challenge.search

// Maps a list index to the content type of the item at that index.
internal class ParticipatingKeyLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any?
{
    /**
     * An index outside items throws IndexOutOfBoundsException rather than returning null.
     */
    override fun invoke(index: Int): Any?
    {
        return contentType(items[index])
    }
}
