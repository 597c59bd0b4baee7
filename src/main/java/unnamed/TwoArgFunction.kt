/*
 * Declares a two-argument function type, used here for coroutine blocks.
 */
package unnamed

interface TwoArgFunction<P1, P2, R> : Function<R> {
    fun invoke(p1: P1, p2: P2): R
}
