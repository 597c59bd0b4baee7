/*
 * Stores each of the eight composables above as a lambda value on a singleton object. Each value
 * is created once with the object and then reused by every caller that passes it as a content
 * block.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object ComposableSingletonsChallengeHomeFragment {
    /**
     * Each receiver type must match the function it wraps: lambda-1, lambda-2 and lambda-8 need a
     * RowScope, and the rest need a LazyItemScope.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit = { ChallengeHomeFragmentLambda1() }

    internal val `lambda-2`: @Composable RowScope.() -> Unit = { ChallengeHomeFragmentLambda2() }

    internal val `lambda-3`: @Composable LazyItemScope.() -> Unit = { ChallengeHomeFragmentLambda3() }

    internal val `lambda-4`: @Composable LazyItemScope.() -> Unit = { ChallengeHomeFragmentLambda4() }

    internal val `lambda-5`: @Composable LazyItemScope.() -> Unit = { ChallengeHomeFragmentLambda5() }

    internal val `lambda-6`: @Composable LazyItemScope.() -> Unit = { ChallengeHomeFragmentLambda6() }

    internal val `lambda-7`: @Composable LazyItemScope.() -> Unit = { ChallengeHomeFragmentLambda7() }

    internal val `lambda-8`: @Composable RowScope.() -> Unit = { ChallengeHomeFragmentLambda8() }
}
