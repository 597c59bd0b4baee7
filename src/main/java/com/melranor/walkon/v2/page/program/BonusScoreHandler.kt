/*
 * Shows a bonus-point dialog on the UI thread for the last entry of a non-empty bonus list, and
 * only when CheckBonusList returns true for all its ids.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.utils.api.BonusScoreData

internal fun handleBonusScores(activity: ProgramActivity, list: List<BonusScoreData>) {
    if (list.isEmpty()) return
    val bonusIds = list.map { it.bonusId }
    if (activity.myProgramListHelper?.CheckBonusList(bonusIds) == true) {
        val score = list[list.size - 1].score
        val createDate = list[list.size - 1].createDate
        activity.runOnUiThread {
            activity.BonusPointDialogShow(score, createDate)
        }
    }
}
