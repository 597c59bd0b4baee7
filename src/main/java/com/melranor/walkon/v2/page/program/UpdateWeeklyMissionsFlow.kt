/*
 * Stores a weekly-missions result and clears that request's flag in requestStatusMap.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.page.program.adapter.CurriculumDataItem
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.ProgramMissionsData

private suspend fun ProgramViewModel.updateWeeklyMissions(value: ApiState<ProgramMissionsData>) {
    // The flag is keyed by typeWeeklyMissionList and is set to false before the weekly state
    // changes.
    requestStatusMap[CurriculumDataItem.typeWeeklyMissionList] = false
    weeklyMissionsFlow.value = value
}
