/*
 * Renders one entry of a mixed item list as a section: a full-width, start-aligned heading from
 * the entry's CLASS_TITLE, then its CHALLENGE_LIST handed to ParticipatingChallenges. The indexed
 * invoke lets one instance serve positions of a lazy list built over the same items, and challenge
 * clicks go unchanged to onItemClick.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.search.ParticipatingChallenges
import com.melranor.walkon.v2.utils.api.response.ThemeChallengeData
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

class ParticipatingChallengesItem(
    private val items: List<Any?>,
    private val onItemClick: (challengeCode: Any) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        // The element at index must be a ThemeChallengeData; a null or any other type throws
        // ClassCastException.
        val data = items[index] as ThemeChallengeData
        // The heading is inset 24dp on both sides and 16dp below, which separates it from the
        // challenges underneath.
        Text(
            text = data.CLASS_TITLE,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 24.dp, end = 24.dp,
                    bottom = 16.dp
                ),
            color = colorResource(id = R.color.gray_g_900),
            style = TextStyleHeading03(),
            textAlign = TextAlign.Start
        )
        // Zero bottom padding means this section adds no gap beneath its challenge list.
        ParticipatingChallenges(
            challenges = data.CHALLENGE_LIST,
            onItemClick = onItemClick,
            textStyle = TextStyleTitle01(),
            bottomPadding = 0.dp
        )
    }
}
