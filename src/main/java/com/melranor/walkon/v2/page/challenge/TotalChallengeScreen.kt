/*
 * Builds the challenge home screen as one scrolling list from the view model's curated-challenge,
 * theme-challenge and ad streams, plus a shared loading flag. Each emission from those streams
 * recomposes the function, so the layout is chosen again whenever any list changes. Curated
 * challenges lead when present; otherwise theme challenges lead; otherwise only search and an ad
 * slot appear. Every branch shows exactly one ad slot and one search/loading row. Click callbacks
 * pass unchanged to the child composables.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melranor.walkon.v2.utils.api.response.BaseChallengeData
import com.melranor.walkon.v2.utils.api.response.SetData
import com.melranor.walkon.v2.utils.api.response.ThemeChallengeData

@Composable
fun TotalChallengeScreen(
    viewModel: ChallengeHomeViewModel,
    isLoadingAsState: State<Boolean>,
    onItemClick: (BaseChallengeData) -> Unit,
    onSearchClick: () -> Unit,
    onAdClick: (String) -> Unit
) {
    // Each collected value keeps its subscription for as long as this composable is in
    // composition.
    val curatedChallenges = viewModel.curatedChallenges.collectAsState()
    val themeChallenge = viewModel.themeChallenge.collectAsState()
    val ads = viewModel.ads.collectAsState()
    // A plain call, not observed state, so it is read again only when something else triggers
    // recomposition.
    val userName = viewModel.getUserName()

    LazyColumn (
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        // Section order depends on which lists have content
        if (curatedChallenges.value.isNotEmpty()) {
            item {
                CuratedChallengesHeader(userName, curatedChallenges.value, onItemClick)
            }
            PaddingValues(start = 24.dp, top = 16.dp, end = 24.dp, bottom = 16.dp)
            // Each branch uses a different placeholder when there are no ads, so the empty slot
            // can differ by layout.
            if (ads.value.isNotEmpty()) {
                item {
                    AdsBanner(ads.value, onAdClick)
                }
            } else {
                item {
                    AdsPlaceholder()
                }
            }
            if (themeChallenge.value.isNotEmpty()) {
                item {
                    ThemeChallengesHeader()
                }
                // Rows are keyed by position only, so three theme challenges give indices 0, 1 and
                // 2 into the current list.
                items(themeChallenge.value.size) { index ->
                    ThemeChallengeItem(themeChallenge.value, onItemClick)(this, index)
                }
            }
            item {
                SearchAndLoading(onSearchClick, isLoadingAsState)
            }
        } else if (themeChallenge.value.isNotEmpty()) {
            item {
                ChallengeSectionTitle()
            }
            items(themeChallenge.value.size) { index ->
                ThemeChallengeItem(themeChallenge.value, onItemClick)(this, index)
            }
            if (ads.value.isNotEmpty()) {
                item {
                    AdsBanner(ads.value, onAdClick)
                }
            } else {
                item {
                    AdsPlaceholderAlternate()
                }
            }
            item {
                SearchAndLoading(onSearchClick, isLoadingAsState)
            }
        } else {
            // With both challenge lists empty, search and loading move to the top, above the ad
            // slot.
            item {
                SearchAndLoading(onSearchClick, isLoadingAsState)
            }
            if (ads.value.isNotEmpty()) {
                item {
                    AdsBanner(ads.value, onAdClick)
                }
            } else {
                item {
                    AdsPlaceholderEmpty()
                }
            }
        }

    }
}
