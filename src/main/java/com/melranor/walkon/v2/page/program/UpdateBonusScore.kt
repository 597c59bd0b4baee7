/*
 * Publishes a bonus score state only when it carries a user bonus score.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.BonusScoreResponse

private suspend fun ProgramViewModel.updateBonusScore(value: ApiState<BonusScoreResponse>) {
    // With no data or no score, the previous state stays.
    value.data?.userBonusScore?.let {
        bonusScoreState.value = value
    }
}
