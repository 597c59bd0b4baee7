/*
 * Wraps a reward-focus callback in a new lambda that forwards each index unchanged.
 */
package com.melranor.walkon.v2.page.challenge.compose

@Suppress("NOTHING_TO_INLINE")
internal inline fun CollapsingToolbarRewardFocusLambda(
    noinline onRewardFocusChange: (Int) -> Unit
): (Int) -> Unit {
    return {
        onRewardFocusChange(it)
    }
}
