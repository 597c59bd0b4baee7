/*
 * Lazy-list item that renders the curated challenges section: a heading personalised with
 * userName, followed by the participating-challenges list fed from the curatedChallenges state.
 * Reading the state's value inside invoke ties recomposition of this item to list changes. Item
 * clicks go straight to onItemClick with the tapped BaseChallengeData.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.search.ParticipatingChallenges
import com.melranor.walkon.v2.utils.api.response.BaseChallengeData
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

private class TotalChallengeCuratedItem(
    private val userName: String,
    private val curatedChallenges: State<List<BaseChallengeData>>,
    private val onItemClick: (BaseChallengeData) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // userName fills the string resource's format argument, and the heading spans the full
        // width with 24dp side and 16dp vertical padding.
        Text(
            text = stringResource(R.string.curated_challenges_title, userName),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            color = colorResource(R.color.gray_g_900),
            style = TextStyleHeading03(),
            textAlign = TextAlign.Start,
        )

        // bottomPadding is zero, so the list adds no extra space at the bottom of this item.
        ParticipatingChallenges(
            challenges = curatedChallenges.value,
            onItemClick = onItemClick,
            textStyle = TextStyleTitle01(),
            bottomPadding = 0.dp,
        )
    }
}
