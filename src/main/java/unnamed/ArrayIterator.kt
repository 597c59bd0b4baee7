/*
 * Iterates an array through a public index cursor.
 */
package unnamed

internal class ArrayIterator<T>(val array: Array<T>) : Iterator<T> {
    public var index = 0

    override operator fun hasNext(): Boolean = index < array.size

    override operator fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the post-increment, so a failed next() leaves index unchanged.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}
