/*
 * Copies each mission-check API state from a flow into the view model's checkMissionStatus,
 * unchanged.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.MissonCheckResult
import kotlinx.coroutines.flow.FlowCollector

private class CheckMissionDateCollector(private val viewModel: ProgramViewModel) : FlowCollector<ApiState<MissonCheckResult>> {
    override suspend fun emit(value: ApiState<MissonCheckResult>) {
        // Each emission overwrites whatever status was there before.
        viewModel.checkMissionStatus.value = value
    }
}
