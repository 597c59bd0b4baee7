/*
 * Renders a lazy-list item that shows the challenge's banner images as an ad pager with a 32dp gap
 * below it, or renders nothing when there is no banner.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData

internal class AdBannerItem(
    private val challenge: ChallengeInDetailData,
    private val onAdClick: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // isNullOrEmpty treats null and empty alike, so the pager and its spacer are skipped
        // together.
        if (!challenge.CHALLENGE_BANNER_IMAGE.isNullOrEmpty()) {
            ChallengeAdPager(convertAdsForPager(challenge.CHALLENGE_BANNER_IMAGE), onAdClick)
            Spacer(Modifier.height(32.dp))
        }
    }
}
