/*
 * Renders the challenge info box as a lazy-list item and passes its clicks out as
 * SimpleClickAction values.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import kotlin.jvm.internal.Ref

internal class ChallengeInfoItem(
    private val challenge: ChallengeInDetailData,
    private val onSimpleClick: (SimpleClickAction) -> Unit,
    private val firstPostIndex: Ref.IntRef,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        InfoBox(challenge, onSimpleClick)
        // This shared Ref.IntRef is incremented each time this item composes, so a recomposition
        // raises it again.
        firstPostIndex.element++
    }
}
