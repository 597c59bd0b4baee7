/*
 * Fills a lazy column with search results from two observed challenge lists, adding each section
 * only when its list is non-empty. Attending challenges appear as a title, one
 * ParticipatingChallenges block and an 8 dp divider. Other challenges follow as a title and then
 * rows of BaseChallengeItem. The lists are read through State.value when invoke runs.
 */
package com.melranor.walkon.v2.page.challenge.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.dp
import com.melranor.walkon.v2.utils.api.response.BaseChallengeData
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

internal class SearchResultListContent(
    private val attendingChallenges: State<List<BaseChallengeData>>,
    private val otherChallenges: State<List<BaseChallengeData>>,
    private val onItemClick: (BaseChallengeData) -> Unit,
) : (LazyListScope) -> Unit
{
    override fun invoke(lazyColumn: LazyListScope)
    {
        if(attendingChallenges.value.isNotEmpty()){
            lazyColumn.item { AttendingChallengeTitle() }
            lazyColumn.item { ParticipatingChallenges(
                attendingChallenges.value, onItemClick, TextStyleTitle01(), 24.dp) }
            lazyColumn.item { BaseDivider(size = 8.dp) }
        }
        if(otherChallenges.value.isNotEmpty()){
            lazyColumn.item { OtherChallengeTitle() }

            // Two challenges per row; the last row may hold a single one
            lazyColumn.items(otherChallenges.value.windowed(2, 2, true)) {
                // For five challenges, windowed(2, 2, true) gives the rows [1,2], [3,4] and [5],
                // and each row gets 24 dp side padding with 16 dp gaps.
                Row(
                    modifier = Modifier.padding(
                        horizontal = 24.dp
                    ),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    for(challenge in it)
                    {
                        // fillParentMaxWidth(0.43f) sizes each card to 43% of the list width, so a
                        // lone last item keeps the same width as the paired ones.
                        BaseChallengeItem(
                            challenge,
                            onItemClick,
                            modifier = Modifier
                                .fillParentMaxWidth(0.43f)
                                .clipToBounds()
                                .padding(bottom = 16.dp))
                    }
                }
            }
        }
    }
}
