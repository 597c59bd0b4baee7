/*
 * Reports completed auto-certification times for a program to the server and emits the result as
 * ApiState.
 */
package com.melranor.walkon.v2.page.program

import com.google.gson.GsonBuilder
import com.melranor.walkon.engine.database.entity.AutoActivationMission
import com.melranor.walkon.v2.task.data.AutoCerificateUpdateData
import com.melranor.walkon.v2.task.data.AutoCertificateInfo
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.BaseResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun ProgramRepository.responseAutoCertificate(missions: List<AutoActivationMission>, programId: String): Flow<ApiState<BaseResponse>> = flow {
    try{
        val list = arrayListOf<AutoCertificateInfo>()
        // Each completion time becomes its own entry, so a mission with two times yields two
        // entries with one certificateTime each; missions with null completeTimeInfo are skipped.
        missions.forEach {
            it.completeTimeInfo?.forEach {completeTime->
                AutoCertificateInfo().apply {
                    missionId = it.missionId
                    certificateTime.add(completeTime)
                }.let { autoCertificateInfo ->
                    list.add(autoCertificateInfo)
                }
            }
        }
        val data = AutoCerificateUpdateData(list, programId)
        // Only fields marked with Gson's Expose annotation are serialized into the request body.
        val json = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJsonTree(data).asJsonObject
        val response = walkOnApiClient.updateAutoCertificate(json)
        if (response.isSuccessful) {
            // A successful response with a null body emits nothing.
            response.body()?.let { emit(ApiState.Success(it)) }
        } else {
            emit(ApiState.Error(response.errorBody()?.string() ?: ""))
        }
    }catch(e: Exception){
        emit(ApiState.Error(e.message ?: ""))
    }
}
