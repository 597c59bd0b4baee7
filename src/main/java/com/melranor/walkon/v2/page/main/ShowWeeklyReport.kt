/*
 * Opens ProgramWebViewActivity with a weekly program report. It uses the program's type names and
 * a week position, but unlike the final report it still opens when the program info cannot be
 * loaded.
 */
package com.melranor.walkon.v2.page.main

import android.content.Intent
import com.melranor.walkon.v2.page.program.ProgramRepository
import com.melranor.walkon.v2.page.program.ProgramWebViewActivity

suspend fun showWeeklyReport(activity: MainActivity, programId: String?, week: String?) {
    if (programId == null) {
        return
    }

    val programInfoData = activity.getProgramInfo(programId)
    val info = programInfoData?.info
    // When the info is missing, programType is null and getTypeNames receives null.
    val programType = info?.programType

    val typeString = activity.getTypeNames(programType)
    val intent = Intent(activity.mContext, ProgramWebViewActivity::class.java)
    intent.putExtra("mission_type", typeString)

    intent.putExtra("type", ProgramRepository.WebViewType.USER_REPORT_PROGRAM)
    intent.putExtra("program_id", programId)

    // An explicit week string is used as given; for example, "3" gives 3. Without it, the position
    // is currentWeek minus one, so currentWeek 4 gives 3. A non-numeric week throws
    // NumberFormatException, and if both are absent the extra is null.
    val position = week?.toInt() ?: programInfoData?.userReport?.currentWeek?.minus(1)
    intent.putExtra("position", position)

    activity.startActivity(intent)
}
