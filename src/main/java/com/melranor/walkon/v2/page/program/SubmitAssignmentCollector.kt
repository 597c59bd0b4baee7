/*
 * Copies every assignment-submission state that the flow emits into
 * ProgramViewModel.missionStatus, so each new state replaces the previous one.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.AssignmentResult
import kotlinx.coroutines.flow.FlowCollector

class SubmitAssignmentCollector(
    private val viewModel: ProgramViewModel,
) : FlowCollector<ApiState<AssignmentResult>> {
    override suspend fun emit(value: ApiState<AssignmentResult>) {
        viewModel.missionStatus.value = value
    }
}
