/*
 * Flips the program user's privacy flag on a ranking-status change and sends the setting through
 * the view model; history requests are ignored.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.page.challenge.ChallengeListener
import com.melranor.walkon.v2.utils.api.ProgramInfo

internal class RankingStatusListener(
    private val info: ProgramInfo,
    private val activity: ProgramActivity,
) : ChallengeListener {
    override fun onRankingStatusChanged() {
        // Values other than 1 become 1.
        info.userIsPrivate = if (info.userIsPrivate == 1) 0 else 1
        activity.viewModel.updateUserRankSettings()
    }

    override fun onShowHistory() {
        // no-op
    }
}
