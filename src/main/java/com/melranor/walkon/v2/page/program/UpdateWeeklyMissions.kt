package com.melranor.walkon.v2.page.program

import kotlin.jvm.internal.Ref

/**
 * Chooses the week to select before listening to weekly missions. The caller's currentWeek is kept
 * unless the first mission is flagged current and the program is in its last week. The chosen week
 * is then set, and weeklyMissionsFlow is collected with a WeeklyMissionsCollector.
 */
internal suspend fun ProgramViewModel.updateWeeklyMissions(
    fragment: ProgramCurriculumFragment,
    currentWeek: Ref.ObjectRef<Int?>
) {
    val weeklyMissions = weeklyMissionsFlow.value.data
    weeklyMissions?.let {
        if (it.missions.isNotEmpty() && it.missions[0].isCurrentWeek) {
            // In the program's last week, select the week reported by the missions
            if (programInfo.value.data?.userReport?.currentWeek == programInfo.value.data?.userReport?.totalWeek) {
                // This branch is also taken when both the current and total week are null, because
                // null equals null.
                currentWeek.element = it.missions[0].programCurrentWeek
            }
        }
    }
    setSelectedWeek(currentWeek.element)
    weeklyMissionsFlow.collect(WeeklyMissionsCollector(fragment, this))
}
