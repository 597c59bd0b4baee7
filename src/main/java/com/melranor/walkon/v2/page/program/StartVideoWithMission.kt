/*
 * Launches the video screen for an item's mission, passing its saved playback progress and setting
 * videoCalled; items without a mission id are ignored.
 */
package com.melranor.walkon.v2.page.program

import android.content.Intent
import com.melranor.walkon.v2.page.program.adapter.CurriculumDataItem

internal fun ProgramCurriculumFragment.startVideoWithMission(
    item: CurriculumDataItem,
    videoIntent: Intent,
) {
    val missionId = item.missionId ?: return
    videoIntent.putExtra("mission_id", missionId)
    videoIntent.putExtra("timestamp", youtubePlayTimeManager.getYoutubeProgress(missionId))
    videoCalled = true
    videoResultLauncher.launch(videoIntent)
}
