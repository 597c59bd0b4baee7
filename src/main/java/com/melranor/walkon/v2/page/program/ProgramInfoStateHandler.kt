/*
 * Applies one program-info API state to the activity. Loading shows the spinner. Success hides it
 * and rebuilds the screen from the data. Error hides it and opens an error dialog. Whatever the
 * state, requestingData is cleared at the end.
 */
package com.melranor.walkon.v2.page.program

import android.util.Log
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.ProgramInfoData

internal fun handleProgramInfoState(activity: ProgramActivity, state: ApiState<ProgramInfoData>) {
    when (state) {
        is ApiState.Loading -> activity.showProgressBar(true)
        is ApiState.Success -> {
            activity.showProgressBar(false)
            // A success with null data only hides the spinner.
            state.data?.let { data ->
                activity.programActivated =
                    data.userStatus.userStatus == WalkOnNet.Response.Parser.CommunityProgram.ProgramStatus.APPROVED.statusCode
                try {
                    // A null user status falls back to ACTIVE for the UI binding, while
                    // programActivated is true only for APPROVED.
                    activity.setUIBinding(
                        data.userStatus.userStatus
                            ?: WalkOnNet.Response.Parser.CommunityProgram.ProgramStatus.ACTIVE.statusCode,
                    )
                    activity.resetMissions()
                    activity.setData(data)
                } catch (e: Exception) {
                    // A failure in binding, mission reset or data setting is only logged, so later
                    // steps in the try block are skipped.
                    Log.d("programActivity", "getProgramData/exception : $e")
                }
            }
        }
        is ApiState.Error -> {
            activity.showProgressBar(false)
            activity.loadErrorDialog(null)
        }
        else -> Unit
    }
    activity.requestingData = false
}
