/*
 * A suspending action that tells the view model to select the page index it was built with.
 */
package com.melranor.walkon.v2.page.challenge.compose

import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import kotlinx.coroutines.CoroutineScope

internal class SelectPageAction(
    private val viewModel: ChallengeViewModel,
    private val index: Int,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.updateSelectedPage(index)
    }
}
