/*
 * Hands each program-info state from the view model to handleProgramInfoState.
 */
package com.melranor.walkon.v2.page.program

import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectProgramInfo(activity: ProgramActivity) {
    activity.viewModel.programInfo.collectLatest { state ->
        handleProgramInfoState(activity, state)
    }
}
