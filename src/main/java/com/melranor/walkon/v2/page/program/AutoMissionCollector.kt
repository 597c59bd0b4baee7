/*
 * Receives each emitted list of auto-activation missions and records in preferences under
 * "auto_mission_enable" whether any exist. For a non-empty list it also asks ProgramMissionManager
 * to update mission steps, using the view model's context and AutoMissionUpdateCallback.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.engine.database.entity.AutoActivationMission
import com.melranor.walkon.v2.task.ProgramMissionManager
import com.melranor.walkon.v2.utils.PrefManager
import kotlinx.coroutines.flow.FlowCollector

private class AutoMissionCollector(private val viewModel: ProgramViewModel) : FlowCollector<ArrayList<AutoActivationMission>> {
    override suspend fun emit(value: ArrayList<AutoActivationMission>) {
        when {
            // An empty list only clears the flag, and no step update runs.
            value.isEmpty() -> PrefManager.getInstance().putBoolean("auto_mission_enable", false)
            else -> {
                PrefManager.getInstance().putBoolean("auto_mission_enable", true)
                ProgramMissionManager().updateMissionStep(value, viewModel.context, AutoMissionUpdateCallback)
            }
        }
    }
}
