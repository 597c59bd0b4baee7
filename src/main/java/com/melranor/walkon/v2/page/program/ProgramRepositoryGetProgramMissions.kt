package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.ProgramMissionsData
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Fetches a program's missions and wraps the outcome in ApiState; a successful response with a
 * null body emits nothing.
 */
fun ProgramRepository.getProgramMissions(isWeekly: Boolean, week: Int, programId: String): Flow<ApiState<ProgramMissionsData>> = flow {
    try {
        // For weekly programs week 0 is requested as week 1; non-weekly requests pass week
        // unchanged.
        val response = walkOnApiClient.getMissions(programId, if(isWeekly && week == 0) 1 else week)
        if (response.isSuccessful)
            response.body()?.let { emit(ApiState.Success(it)) }
        else {
            try{
                // A null error body throws a NullPointerException, which the outer catch turns
                // into an error state.
                emit(ApiState.Error(response.errorBody()!!.string()))
            }catch(e: IOException){
                e.printStackTrace()
            }
        }
    } catch (e: Exception) {
        emit(ApiState.Error(e.message ?: ""))
    }
}
