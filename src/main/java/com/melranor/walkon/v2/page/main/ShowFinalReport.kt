/*
 * Opens ProgramWebViewActivity with a final user report for a program. It first loads the program
 * info through the activity. It then builds the title, a "start - end" period string and the
 * mission type names, and passes them as intent extras.
 */
package com.melranor.walkon.v2.page.main

import android.content.Intent
import com.melranor.walkon.v2.page.program.ProgramRepository
import com.melranor.walkon.v2.page.program.ProgramWebViewActivity
import com.melranor.walkon.v2.utils.WalkOnV2Util

suspend fun showFinalReport(activity: MainActivity, programId: String?) {
    if (programId == null) {
        return
    }
    // This is a suspend call, so the activity opens only after the info has been loaded.
    val programInfoData = activity.getProgramInfo(programId)
    // 프로그램 정보 조회에 실패하면 리포트를 열지 않음
    val info = programInfoData?.info ?: return

    val intent = Intent(activity.mContext, ProgramWebViewActivity::class.java)

    val dateString = WalkOnV2Util.convertDatePeriod(info.startTime) +
            " - " +
            WalkOnV2Util.convertDatePeriod(info.endTime)

    // The program type is converted to display names by the activity.
    val typeString = activity.getTypeNames(info.programType)

    intent.putExtra("type", ProgramRepository.WebViewType.USER_REPORT_RESULT)
    intent.putExtra("program_id", programId)
    intent.putExtra("title", info.programName)
    intent.putExtra("duration", dateString)
    intent.putExtra("mission_type", typeString)

    activity.startActivity(intent)
}
