/*
 * Passes the selected reward page number to the view model.
 */
package com.melranor.walkon.v2.page.challenge

internal class ChallengeRewardPageHandler(private val activity: ChallengeActivity) : (Int) -> Unit {

    override fun invoke(page: Int) {
        activity.viewModel.updateSelectRewardPage(page)
    }
}
