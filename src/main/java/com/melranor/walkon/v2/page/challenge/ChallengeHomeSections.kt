/*
 * Single rows of the challenge home list, each passing its arguments to a shared component with
 * fixed spacing. There are section titles, the curated row, the ad banner, empty placeholder rows,
 * the search card and one filter chip. The titles all go through SectionTitle, so they share one
 * padding, colour and text style.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeFilter
import com.melranor.walkon.v2.page.challenge.search.ParticipatingChallenges
import com.melranor.walkon.v2.utils.api.response.BaseChallengeData
import com.melranor.walkon.v2.utils.api.response.SetData
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

// Rows of TotalChallengeScreen and Filters.

@Composable
fun CuratedChallengesHeader(
    userName: String,
    curatedChallenges: List<BaseChallengeData>,
    onItemClick: (BaseChallengeData) -> Unit
) {
    // The user name is filled into the title string's format argument.
    SectionTitle(stringResource(R.string.curated_challenges_title, userName))
    ParticipatingChallenges(curatedChallenges, onItemClick, TextStyleTitle01(), 0.dp)
}

@Composable
fun AdsBanner(ads: List<SetData>, onAdClick: (String) -> Unit) {
    // ratio is left at AdPager's default of 2.5, so the pager is 2.5 times as wide as it is tall
    // inside its padding.
    AdPager(ads = ads, onAdClick = onAdClick, paddingValues = mainAdPaddingValues)
}

/** Keeps the ads row's place while there are no ads, below the curated row. */
@Composable
fun AdsPlaceholder() {
    // A zero-height spacer takes no room but still fills a row, so the list keeps the same item in
    // that place.
    Spacer(modifier = Modifier.height(0.dp))
}

/** The empty ads row after the theme challenges. */
@Composable
fun AdsPlaceholderAlternate() {
    // This also has zero height. It differs from AdsPlaceholder only in where the list puts it.
    Spacer(modifier = Modifier.height(0.dp))
}

/** The empty ads row under the search card when there are no challenges at all. */
@Composable
fun AdsPlaceholderEmpty() {
    // Unlike the other placeholders, this one leaves a 24 dp gap below the search card.
    Spacer(modifier = Modifier.height(24.dp))
}

@Composable
fun ThemeChallengesHeader() {
    SectionTitle(stringResource(R.string.challenge_theme_title))
}

@Composable
fun ChallengeSectionTitle() {
    SectionTitle(stringResource(R.string.challenge_section_title))
}

@Composable
fun SearchAndLoading(onSearchClick: () -> Unit, isLoadingAsState: State<Boolean>) {
    // The loading state is passed as a State instead of a Boolean, so the card reads the current
    // value itself.
    TotalSearchCard(
        onSearchClick = onSearchClick,
        topPadding = 24.dp,
        bottomPadding = 24.dp,
        isLoadingAsState = isLoadingAsState
    )
}

@Composable
fun FiltersItem(item: ChallengeFilter, selectedFilter: Int, onSelect: (Int) -> Unit) {
    // rememberUpdatedState refreshes the wrapped index on each recomposition, so the chip always
    // compares against the latest selected filter.
    ChallengeTypeFilter(item = item, onFilterSelect = onSelect, selectedIndex = rememberUpdatedState(selectedFilter))
}

@Composable
private fun SectionTitle(text: String) {
    // Text starts 24 dp from both edges and leaves 16 dp below it before the section content.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 24.dp, bottom = 16.dp),
        color = colorResource(R.color.gray_g_900),
        style = TextStyleHeading03(),
        textAlign = TextAlign.Start,
    )
}
