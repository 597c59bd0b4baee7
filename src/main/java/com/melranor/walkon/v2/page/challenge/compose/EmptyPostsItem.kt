/*
 * Renders the square placeholder shown instead of an empty post list, with a message that depends
 * on the mine filter.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.melranor.walkon.R

class EmptyPostsItem(
    private val showMine: State<Boolean>
) {
    @Composable
    fun invoke(scope: LazyItemScope) {
        // fillMaxWidth together with aspectRatio(1f) makes the height equal the item's width.
        EmptyPostView(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            guideText = stringResource(
                id = if (showMine.value) {
                    // The message about the user's own posts is used when showMine is true, and
                    // the general no-posts message otherwise. Reading the state here recomposes
                    // the text when it changes.
                    R.string.challenge_no_posts_available_mine
                } else R.string.challenge_no_posts_available
            )
        )
    }
}
