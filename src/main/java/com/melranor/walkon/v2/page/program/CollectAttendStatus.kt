/*
 * Routes each attend-status emission into a SignUpStateCollector for the activity.
 */
package com.melranor.walkon.v2.page.program

internal suspend fun CollectAttendStatus(model: ProgramViewModel, activity: ProgramActivity) {
    model.attendStatus.collect(SignUpStateCollector(activity))
}
