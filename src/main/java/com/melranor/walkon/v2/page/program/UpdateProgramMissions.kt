/*
 * Stores a program-missions result and clears that request's flag in requestStatusMap.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.page.program.adapter.CurriculumDataItem
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.ProgramMissionsData

private suspend fun ProgramViewModel.updateProgramMissions(value: ApiState<ProgramMissionsData>) {
    // The flag is keyed by typeMissionList and cleared before the new state is published.
    requestStatusMap[CurriculumDataItem.typeMissionList] = false
    missionsFlow.value = value
}
