/*
 * Chooses the photo card's click behavior from the challenge: USE_GALLERY equal to 1 starts
 * photo-auth posting, and any other value sends SimpleClickAction.GET.
 */
package com.melranor.walkon.v2.page.challenge.compose

import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

class PhotoProgressCardAction(
    private val challenge: ChallengeInDetailData,
    private val onClickPostChallengePhotoAuth: () -> Unit,
    private val onSimpleClick: (SimpleClickAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Only the exact value 1 selects the gallery path; 0 or any other number falls through to
        // GET.
        if (challenge.USE_GALLERY == 1) {
            onClickPostChallengePhotoAuth()
        } else {
            onSimpleClick(SimpleClickAction.GET)
        }
    }
}
