/*
 * Draws the list entry at a given index, passing entries with a negative challenge type to
 * MainAdItem and all others to ParticipatingChallengeItem with the shared text style.
 */
package com.melranor.walkon.v2.page.challenge.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.melranor.walkon.v2.utils.api.response.BaseChallengeData

internal class ParticipatingChallengeItemContent(
    private val items: List<BaseChallengeData>,
    private val onItemClick: (BaseChallengeData) -> Unit,
    private val textStyle: TextStyle,
) : @Composable (LazyItemScope, Int) -> Unit
{
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int)
    {
        // items[index] throws if the index falls outside the list, so the item count given to the
        // lazy list must match this list.
        items[index].let {
            // A negative challenge type marks an ad entry
            if(it.CHALLENGE_TYPE < 0) {
                MainAdItem(it, onItemClick)
            } else ParticipatingChallengeItem(it, onItemClick, textStyle)
        }
    }
}
