/*
 * Copies every sign-up state that the flow emits into ProgramViewModel.attendStatus, so each new
 * state replaces the previous one.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.ProgramAttendStatus
import kotlinx.coroutines.flow.FlowCollector

class SignUpProgramCollector(
    private val viewModel: ProgramViewModel,
) : FlowCollector<ApiState<ProgramAttendStatus>> {
    override suspend fun emit(value: ApiState<ProgramAttendStatus>) {
        viewModel.attendStatus.value = value
    }
}
