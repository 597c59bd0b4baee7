/*
 * Handles the video screen's result: for a finished mission it submits the assignment, then
 * collects the mission status and passes the earned reward to the activity. videoCalled is reset
 * first, so that a later video launch, which sets it again, stops this collector from acting on
 * further successes.
 */
package com.melranor.walkon.v2.page.program

import android.content.Intent
import androidx.activity.result.ActivityResult
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.api.ApiState
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ProgramCurriculumFragment.handleVideoActivityResult(result: ActivityResult) {
    val missionId = result.data?.getStringExtra("mission_id")
    val finish = result.data?.getBooleanExtra("flag_finish", false)
    videoCalled = false
    if (missionId != null) {
        // finish cannot be null here, because a non-null missionId means result.data exists.
        if (finish!!) {
            viewModel.submitAssignment(missionId)
            viewModel.missionStatus.collectLatest { response ->
                when (response) {
                    is ApiState.Loading -> {
                    }
                    is ApiState.Success -> {
                        if (videoCalled) return@collectLatest
                        if (!isMissionClear(missionId)) {
                            completeMissions.add(missionId)
                            Intent().apply {
                                // A missing score counts as 0, and only a positive score adds
                                // is_update, so 5 sets it and 0 does not.
                                val score = response.data?.earnedScore ?: 0
                                putExtra("reward", score)
                                if (score > 0) putExtra("is_update", true)
                                (activity as ProgramActivity).videoResultSet(this)
                            }
                        }
                    }
                    is ApiState.Error -> {
                        loadAlertDialog(getString(R.string.program_alert_dialog_mission_failed))
                    }
                }
            }
        } else {
            loadAlertDialog(getString(R.string.youtube_fullview_error))
        }
    }
}
