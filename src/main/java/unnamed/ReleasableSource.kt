/*
 * Declares a resource that can be released and awaited by suspending.
 */
package unnamed

interface ReleasableSource {
    fun release()
    suspend fun await()
}
