/*
 * Reports a failed submission as ApiState.Error on missionStatus; a null message becomes "null".
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.utils.api.ApiState

class SubmitAssignmentErrorHandler(
    private val viewModel: ProgramViewModel,
) {
    fun handle(e: Throwable) {
        viewModel.missionStatus.value = ApiState.Error(e.message.toString())
    }
}
