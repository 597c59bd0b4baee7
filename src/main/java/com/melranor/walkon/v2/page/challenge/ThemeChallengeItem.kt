/*
 * Renders one theme group inside a lazy list item: the group's CLASS_TITLE as a full-width
 * heading, then its CHALLENGE_LIST through ParticipatingChallenges, which receives onItemClick for
 * those challenges. The list holds all groups and each call picks one by index, so the caller must
 * pass an index within items or items[index] throws.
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
import com.melranor.walkon.v2.page.challenge.search.ParticipatingChallenges
import com.melranor.walkon.v2.utils.api.response.BaseChallengeData
import com.melranor.walkon.v2.utils.api.response.ThemeChallengeData
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

class ThemeChallengeItem(
    private val items: List<ThemeChallengeData>,
    private val onItemClick: (BaseChallengeData) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The heading has 24.dp side padding, 16.dp below and none on top, so its gap to the
        // challenges comes only from the bottom padding.
        Text(
            text = item.CLASS_TITLE,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 24.dp,
                    top = 0.dp,
                    end = 24.dp,
                    bottom = 16.dp
                ),
            color = colorResource(id = com.melranor.walkon.R.color.gray_g_900),
            textAlign = TextAlign.Start,
            style = TextStyleHeading03()
        )
        ParticipatingChallenges(
            item.CHALLENGE_LIST,
            onItemClick,
            TextStyleTitle01(),
            0.dp
        )
    }
}
