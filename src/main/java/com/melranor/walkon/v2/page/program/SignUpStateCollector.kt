/*
 * Reacts to attend-status API results. A success with data marks the status as changed, ends the
 * in-progress sign-up, shows the result and checks auto missions. An error only clears the
 * in-progress flag.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.ProgramAttendStatus
import kotlinx.coroutines.flow.FlowCollector

internal class SignUpStateCollector(private val activity: ProgramActivity) :
    FlowCollector<ApiState<ProgramAttendStatus>> {
    override suspend fun emit(value: ApiState<ProgramAttendStatus>) {
        when (value) {
            is ApiState.Success -> {
                // A success with null data changes nothing, leaving signupInProgress as it was.
                value.data?.let { data ->
                    activity.attendStatusChanged = true
                    activity.signupInProgress = false
                    activity.signUpResult(data.attendStatus)
                    activity.viewModel.checkAutoMission(data.info)
                }
            }
            is ApiState.Error -> activity.signupInProgress = false
            else -> {
                // no-op
            }
        }
    }
}
