package com.melranor.walkon.v2.page.program

import android.content.Intent
import com.melranor.walkon.v2.page.program.adapter.CurriculumDataItem

internal fun ProgramCurriculumFragment.startVideoWithMission(
    item: CurriculumDataItem,
    videoView: Intent,
) {
    val missionId = item.missionId ?: return
    videoView.putExtra("mission_id", missionId)
    videoView.putExtra("timestamp", youtubePlayTimeManager.getYoutubeProgress(missionId))
    // Set before launching so handleVideoActivityResult ignores Success emissions while the video
    // is open.
    videoCalled = true
    videoResultLauncher.launch(videoView)
}
