/*
 * Shows the challenge's main image as a header and advances the caller's first-post counter.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData

import kotlin.jvm.internal.Ref

@Composable
fun LazyItemScope.ChallengeImageHeaderItem(
    challenge: ChallengeInDetailData,
    firstPostIndex: Ref.IntRef
) {
    ImageHeader(challenge.CHALLENGE_IMGPATH_MAIN ?: "")
    // Adds one each time this body executes, and the caller owns the counter.
    firstPostIndex.element++
}
