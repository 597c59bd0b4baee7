/*
 * Talks to the program backend and schedules local reminders for a program. updateAutoCertificate
 * and submitAssignment wrap network calls in cold flows that emit at most one ApiState, turning
 * thrown exceptions into Error so they do not reach the collector. scheduleProgramNotifications
 * walks a program's curricula in order and builds one MAIN or WEEKLY_REPORT notification per
 * entry, plus mission and final entries through the add helpers. NotificationType supplies the
 * integer type codes stored on each notification.
 */
package com.melranor.walkon.v2.page.program

import android.content.Context
import com.google.gson.JsonObject
import com.melranor.walkon.R
import com.melranor.walkon.engine.database.entity.AutoActivationMission
import com.melranor.walkon.engine.database.entity.Notification
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.AssignmentResult
import com.melranor.walkon.v2.utils.api.ProgramInfoData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import java.io.IOException
import java.util.Date

class ProgramRepository {

    /**
     * Programs are sent one at a time in map iteration order, taking only the first state each
     * responseAutoCertificate flow emits. The first Error stops the loop, so later programs are
     * not sent, and its message is replaced by "error". An empty map emits Success(true) without
     * making any call.
     */
    fun updateAutoCertificate(autoActivationMissionMap: Map<String, List<AutoActivationMission>>): Flow<ApiState<Boolean>> = flow {
        try {
            for((programId, missionList) in autoActivationMissionMap) {
                val res = responseAutoCertificate(programId, missionList).first()
                if (res is ApiState.Error) {
                    emit(ApiState.Error("error"))
                    return@flow
                }
            }
            emit(ApiState.Success(true))
        } catch (e: Exception) {
            emit(ApiState.Error(e.message ?: "error"))
        }
    }

    fun submitAssignment(programId: String, missionId: String) : Flow<ApiState<AssignmentResult>> = flow {
        try {
            val jsonObject = JsonObject()
            jsonObject.addProperty("program_id", programId)
            jsonObject.addProperty("missionId", missionId)
            // The HTTP status picks the branch: a 2xx response emits its parsed body as Success,
            // and any other status emits the raw error body text as Error.
            val response = walkOnApiClient.submitAssignment(jsonObject)
            if(response.isSuccessful) {
                response.body()?.let {
                    emit(ApiState.Success(it))
                }
            }
            else {
                try {
                    // A missing error body throws here and reaches the outer catch. An IOException
                    // while reading it emits Error with the exception message.
                    emit(ApiState.Error(response.errorBody()!!.string()))
                } catch (e: IOException) {
                    e.printStackTrace()
                    emit(ApiState.Error(e.message ?: ""))
                }
            }
        } catch (e: Exception) {
            // Exceptions from building or sending the request land here and emit Error, with an
            // empty string when the exception has no message.
            emit(ApiState.Error(e.message ?: ""))
        }
    }

    enum class NotificationType {
        MAIN,
        WEEKLY_REPORT
        ;

        /**
         * Codes come from declaration order, so MAIN is 0 and WEEKLY_REPORT is 1. Reordering or
         * inserting constants changes the codes stored on notifications.
         */
        val typeCode : Int
            get() = ordinal
    }

    /**
     * A null programData schedules nothing. Each curriculum entry gets a fresh Notification whose
     * id is programId and whose start and end come from that entry's times.
     */
    fun scheduleProgramNotifications(programData: ProgramInfoData?, context: Context, programId: String) {
        programData?.let {
            val programName = programData.info.programName

            programData.curricula.forEachIndexed{ index, e ->
                val weekNum = e.week
                val notif : Notification = Notification()

                // Example with three curricula: index 0 gets MAIN with the entry's own week, index
                // 1 gets a weekly report numbered 1, and index 2 gets a weekly report numbered 2
                // plus the final notification. Every index also gets a mission notification.
                if(index == 0) {
                    // main
                    notif.id = programId
                    notif.type = NotificationType.MAIN.typeCode
                    notif.title = context.getString(R.string.program_notif_initial_title, programName)
                    notif.content = context.getString(R.string.program_notif_initial_description)
                    notif.contentTitle = programName
                    notif.weekNum = weekNum
                    notif.startTime = Date(e.startTime)
                    notif.endTime = Date(e.endTime)
                    addNotifications(notif)

                    addMissionNotification(context, programId, programName, e) // mission
                    // With a single curriculum the last-entry branch never runs, because index 0
                    // is handled first, so the final notification has to be added here.
                    if(programData.curricula.size == 1) {
                        addFinalNotification(context, programId, programName, e, programData.info.endTime)    // final
                    }
                }
                else if(index == programData.curricula.size-1) {
                    // 주간 레포트; weekNum 은 지난주차
                    notif.id = programId
                    notif.type = NotificationType.WEEKLY_REPORT.typeCode
                    notif.title = context.getString(R.string.program_notif_weekly_report_title, programName, index)
                    notif.content = context.getString(R.string.program_notif_weekly_report_description, index)
                    notif.contentTitle = programName
                    // weekNum here is the list index, not e.week, so it counts the entries before
                    // this one.
                    notif.weekNum = index
                    notif.startTime = Date(e.startTime)
                    notif.endTime = Date(e.endTime)
                    addNotifications(notif)

                    //mission
                    addMissionNotification(context, programId, programName, e)

                    // final
                    addFinalNotification(context, programId, programName, e, programData.info.endTime)
                }
                else {
                    // 주간 레포트; 마지막 주차가 아닌 경우에만 이전 주에 ; weekNum 은 지난주차
                    notif.id = programId
                    notif.type = NotificationType.WEEKLY_REPORT.typeCode
                    notif.title = context.getString(R.string.program_notif_weekly_report_title, programName, index)
                    notif.content = context.getString(R.string.program_notif_weekly_report_description, index)
                    notif.contentTitle = programName
                    notif.weekNum = index
                    notif.startTime = Date(e.startTime)
                    notif.endTime = Date(e.endTime)
                    addNotifications(notif)

                    //mission
                    addMissionNotification(context, programId, programName, e)
                }
            }
        }
    }

}
