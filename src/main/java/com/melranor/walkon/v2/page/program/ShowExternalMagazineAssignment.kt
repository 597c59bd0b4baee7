package com.melranor.walkon.v2.page.program

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.program.adapter.CurriculumDataItem
import com.melranor.walkon.v2.utils.api.ApiState
import kotlinx.coroutines.flow.first

internal suspend fun ProgramCurriculumFragment.showExternalMagazineAssignment(
    item: CurriculumDataItem,
    url: Uri,
    context: FragmentActivity,
    webViewIntent: Intent,
) {
    // Without a mission id, or when isProperUrl rejects the URL, nothing is submitted.
    val missionId = item.missionId ?: return
    if (!isProperUrl(url)) return
    // Reset first, so a result of an earlier submission is not taken for this one's.
    viewModel.missionStatus.value = ApiState.Loading()
    viewModel.submitAssignment(missionId)
    // The first result of this submission runs this block, so the mission check below decides
    // whether the web view opens.
    viewModel.missionStatus.first { it !is ApiState.Loading }.let { response ->
        when (response) {
            is ApiState.Loading -> {

            }
            is ApiState.Success -> {
                response.data?.let {
                    (context as ProgramActivity).setScoreExternalMagazine(it.earnedScore)
                }
                if (!isMissionClear(missionId)) {
                    // Recorded before the launch so that a repeated Success skips opening the web
                    // view again.
                    completeMissions.add(missionId)
                    context.startActivityForResult(webViewIntent, 201)
                }
            }
            is ApiState.Error -> {
                loadAlertDialog(getString(R.string.program_alert_dialog_mission_failed))
            }
        }
    }
}
