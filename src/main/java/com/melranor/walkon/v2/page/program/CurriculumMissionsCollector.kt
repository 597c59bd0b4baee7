/*
 * Rebuilds the overall-missions row of the curriculum list from each successful missions response.
 * It takes the adapter row at indexOverallMissions, replaces its subList with converted mission
 * items and notifies that position. If the scroll event flag is set, it also raises doScroll.
 * Loading and error states are ignored, as are null data and an empty curriculumData.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.page.program.adapter.CurriculumDataItem
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.ProgramMissionsData
import kotlinx.coroutines.flow.FlowCollector

internal class CurriculumMissionsCollector(
    private val fragment: ProgramCurriculumFragment,
    private val model: ProgramViewModel
) : FlowCollector<ApiState<ProgramMissionsData>> {
    override suspend fun emit(value: ApiState<ProgramMissionsData>) {
        if (value is ApiState.Success && !fragment.curriculumData.isEmpty()) {
            value.data?.let {
                val current =
                    fragment.curriculumDataAdapter.data[model.indexOverallMissions] as CurriculumDataItem
                if (current.subList.isNotEmpty()) {
                    current.subList.clear()
                }
                current.subList.addAll(fragment.viewModel.convertMissionItems(it.missions))
                fragment.curriculumDataAdapter.notifyItemChanged(model.indexOverallMissions)
                // scrollEvent must hold a non-null value whenever data arrives, or the !! throws.
                if (fragment.viewModel.scrollEvent.value!!) {
                    fragment.viewModel.doScroll.value = true
                }
            }
        }
    }
}
