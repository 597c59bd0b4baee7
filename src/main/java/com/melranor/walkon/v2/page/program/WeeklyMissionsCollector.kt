/*
 * Refreshes the weekly-missions row of the curriculum list from each successful weekly missions
 * response. Both branches set the row's week to selectedWeek, or to 1 when that is zero or less,
 * so 0 gives week 1 and 4 gives week 4. The curriculum title is looked up at week minus one. With
 * missions, the row's subList is replaced with converted items; with none, it is emptied. The
 * adapter is then notified for the row and the position after it.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.page.program.adapter.CurriculumDataItem
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.ProgramMissionsData
import kotlinx.coroutines.flow.FlowCollector

internal class WeeklyMissionsCollector(
    private val fragment: ProgramCurriculumFragment,
    private val model: ProgramViewModel
) : FlowCollector<ApiState<ProgramMissionsData>> {
    override suspend fun emit(value: ApiState<ProgramMissionsData>) {
        if (value is ApiState.Success && !fragment.curriculumData.isEmpty()) {
            val current = fragment.curriculumDataAdapter.data[model.indexWeeklyMissions] as CurriculumDataItem
            value.data?.let {
                if (it.missions.isNotEmpty()) {
                    current.programWeekCurrent =
                        if (fragment.viewModel.selectedWeek.value > 0)
                            fragment.viewModel.selectedWeek.value else 1
                    // The row's current-week flag follows only the first mission.
                    current.isCurrentWeek = it.missions[0].isCurrentWeek
                    // With no curriculum items, only the week and the flag change; the subList is
                    // left as it is and no notify is sent.
                    if (fragment.viewModel.getCurriculumItems().isNotEmpty()) {
                        current.missionCurriculumTitle =
                            fragment.viewModel.getCurriculumItems()[current.programWeekCurrent - 1].title
                        if (current.subList.size > 0) {
                            current.subList.clear()
                        }

                        current.subList.addAll(fragment.viewModel.convertMissionItems(it.missions))
                        fragment.curriculumDataAdapter.notifyItemChanged(model.indexWeeklyMissions + 1)
                        fragment.curriculumDataAdapter.notifyItemChanged(model.indexWeeklyMissions)
                    }
                } else {
                    current.programWeekCurrent =
                        if (fragment.viewModel.selectedWeek.value > 0)
                            fragment.viewModel.selectedWeek.value else 1
                    // A week with no matching curriculum item keeps the previous title.
                    fragment.viewModel.getCurriculumItems().getOrNull(current.programWeekCurrent - 1)?.let { item ->
                        current.missionCurriculumTitle = item.title
                    }
                    if (current.subList.size > 0) {
                        current.subList.clear()
                    }
                    fragment.curriculumDataAdapter.notifyItemChanged(model.indexWeeklyMissions + 1)
                    fragment.curriculumDataAdapter.notifyItemChanged(model.indexWeeklyMissions)
                }
            }
        }
    }
}
