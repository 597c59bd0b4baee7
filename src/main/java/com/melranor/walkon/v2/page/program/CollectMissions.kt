/*
 * Suspends while every missionsFlow emission goes to a CurriculumMissionsCollector bound to the
 * fragment.
 */
package com.melranor.walkon.v2.page.program

internal suspend fun ProgramViewModel.collectMissions(fragment: ProgramCurriculumFragment) {
    missionsFlow.collect(CurriculumMissionsCollector(fragment, this))
}
