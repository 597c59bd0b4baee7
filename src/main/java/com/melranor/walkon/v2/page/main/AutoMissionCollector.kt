/*
 * Collects each emitted list of auto-activation missions and stores in PrefManager, under
 * "auto_mission_enable", whether the list has any entries. A non-empty list is also handed to
 * ProgramMissionManager, which updates mission steps and then refreshes the activity's daily
 * briefing.
 */
package com.melranor.walkon.v2.page.main

import com.melranor.walkon.engine.database.entity.AutoActivationMission
import com.melranor.walkon.v2.task.ProgramMissionManager
import com.melranor.walkon.v2.utils.PrefManager
import kotlinx.coroutines.flow.FlowCollector

class AutoMissionCollector(
    private val activity: MainActivity,
) : FlowCollector<ArrayList<AutoActivationMission>> {
    override suspend fun emit(value: ArrayList<AutoActivationMission>) {
        if (value.isEmpty()) {
            PrefManager.getInstance().putBoolean("auto_mission_enable", false)
        }
        else {
            PrefManager.getInstance().putBoolean("auto_mission_enable", true)

            // A new ProgramMissionManager is created for every emission. The refresh runs only in
            // its callback, so the briefing is redrawn after the step update reports back.
            ProgramMissionManager().updateMissionStep(value, activity.mContext) {
                activity.refreshDailyBriefing()
            }
        }
    }
}
