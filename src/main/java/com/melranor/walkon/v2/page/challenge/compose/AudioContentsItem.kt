/*
 * Renders the audio contents card as a lazy-list item, passing a flag for whether the user is
 * taking part in the challenge, then increments the post-index counter that the caller shares.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import kotlin.jvm.internal.Ref

internal class AudioContentsItem(
    private val viewModel: ChallengeViewModel,
    private val challenge: ChallengeInDetailData,
    private val onSimpleClick: (SimpleClickAction) -> Unit,
    private val onAdClick: (String) -> Unit,
    private val firstPostIndex: Ref.IntRef,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The flag is true only when both fields equal 1; for example, IS_ATTENDED 1 with
        // ATTEND_STATUS 0 gives false.
        val isActive = challenge.IS_ATTENDED == 1 && challenge.ATTEND_STATUS == 1
        AudioContentsCard(viewModel, challenge, isActive, onSimpleClick, onAdClick)
        // This runs on every composition of this item, not only the first.
        firstPostIndex.element++
    }
}
