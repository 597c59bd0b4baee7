/*
 * Reacts to each state of the mission date check request. Loading does nothing, and an error shows
 * a network alert. A success dispatches on the result code: it opens the selected mission, shows a
 * failure alert, or toasts the date or time error message. The isCheckDate flag gates every
 * outcome except the failure alert, so most results act only while a check is pending. Each
 * handled outcome clears the flag to false.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.MissonCheckResult
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.widget.WalkOnToast

internal suspend fun ProgramCurriculumFragment.handleCheckDateState(state: ApiState<MissonCheckResult>) {
    when (state) {
        is ApiState.Loading -> {
        }

        is ApiState.Error -> if (isCheckDate) {
            val message = getString(R.string.camera_network_error)
            loadAlertDialog(message)
            isCheckDate = false
        }

        is ApiState.Success -> {
            // A result code that matches none of the four known codes leaves isCheckDate
            // unchanged.
            when (state.data?.resultCode) {
                WalkOnApiService.ApiResponseCode.MissionDateCheckCode.CHECK_OK.responseCode -> if (isCheckDate) {
                    // This uses the item and position the caller stored before the check;
                    // selectCurriculumItem must be non-null here.
                    showMission(selectCurriculumItem!!, selectPosition)
                    isCheckDate = false
                }

                // Unlike the other outcomes, the failure alert is shown even when isCheckDate is
                // already false.
                WalkOnApiService.ApiResponseCode.MissionDateCheckCode.CHECK_FAIL.responseCode -> {
                    val fail = state.data.resultMessage
                    loadAlertDialog(fail)
                    isCheckDate = false
                }

                WalkOnApiService.ApiResponseCode.MissionDateCheckCode.CHECK_ERROR_DATE.responseCode -> if (isCheckDate) {
                    val errorDate = state.data.resultMessage
                    // The toast is posted through runOnUiThread. If the fragment has no activity,
                    // no toast appears, but the flag is still cleared.
                    activity?.runOnUiThread {
                        WalkOnToast.show(
                            context,
                            errorDate
                        )
                    }
                    isCheckDate = false
                }

                WalkOnApiService.ApiResponseCode.MissionDateCheckCode.CHECK_ERROR_TIME.responseCode -> if (isCheckDate) {
                    val errorTime = state.data.resultMessage
                    activity?.runOnUiThread {
                        WalkOnToast.show(
                            context,
                            errorTime
                        )
                    }
                    isCheckDate = false
                }
            }
        }
    }
}
