/*
 * Gathers auto-activation missions for attended programs that enable auto certification, and
 * schedules the next auto-mission check time in preferences. The flow emits one list, possibly
 * empty, or nothing if any step throws.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.engine.database.entity.AutoActivationMission
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.api.ProgramAttendInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

fun ProgramRepository.attendProgramAutoCertificate(attendList: List<ProgramAttendInfo>?): Flow<ArrayList<AutoActivationMission>> = flow {
        val list = arrayListOf<AutoActivationMission>()
        try{
            if(attendList?.isNotEmpty() == true){
                // The check time is written before any mission fetch, so it is stored even if a
                // later fetch fails.
                attendList.maxByOrNull { it.endTime }?.let {
                    // latest end time plus one week (in seconds), stored in milliseconds
                    PrefManager.getInstance().putLong("auto_mission_check_time", (it.endTime + 604800) * 1000)
                }
                attendList.forEach {
                    // Only attendance statuses 1, 2 or 3 qualify, and only when auto certification
                    // is enabled.
                    if(it.autoCertificateYn && (it.attendStatus == 1 || it.attendStatus == 2 || it.attendStatus == 3)){
                        // first() waits for the first value, suspending sequentially per program;
                        // a null result or null info adds nothing.
                        val certificate = attendAllAutoCertificate(it.programId).first()
                        certificate?.info?.let { missions ->
                            list.addAll(missions)
                        }
                    }
                }
            }
            emit(list)
        }catch(e: Exception){
            e.printStackTrace()
        }
    }
