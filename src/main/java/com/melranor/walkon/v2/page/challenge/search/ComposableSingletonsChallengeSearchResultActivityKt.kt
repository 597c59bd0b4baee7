/*
 * Holds three composable lambdas, each created once as a top-level value, whose LazyItemScope
 * receiver matches the content type that LazyListScope.item takes. Two render ChallengesTitle with
 * a string resource as the text, and one renders MainDescriptionsDivider.
 */
package com.melranor.walkon.v2.page.challenge.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.compose.MainDescriptionsDivider

@Suppress("ktlint:standard:property-naming")
internal val participatingTitleItem: @Composable (LazyItemScope.() -> Unit) =
    @Composable {
        // stringResource looks the text up at composition time, so the title follows the current
        // configuration's locale.
        ChallengesTitle(text = stringResource(id = R.string.search_result_participating))
    }

@Suppress("ktlint:standard:property-naming")
internal val dividerItem: @Composable (LazyItemScope.() -> Unit) =
    @Composable {
        MainDescriptionsDivider()
    }

@Suppress("ktlint:standard:property-naming")
internal val allChallengesTitleItem: @Composable (LazyItemScope.() -> Unit) =
    @Composable {
        ChallengesTitle(text = stringResource(id = R.string.challenge_navigation_all))
    }
