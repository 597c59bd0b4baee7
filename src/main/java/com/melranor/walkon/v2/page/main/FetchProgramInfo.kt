/*
 * Fetches program info by id through the shared ApiService client and returns the parsed body. It
 * returns null for a non-2xx response or when any exception is thrown.
 */
package com.melranor.walkon.v2.page.main

import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.ProgramInfoData

suspend fun fetchProgramInfo(programId: String): ProgramInfoData? {
    val apiService = ApiService.getClient()

    return try {
        val response = apiService.getProgramInfo(programId)
        if (response.isSuccessful) {
            // Even on success the body may be null, so callers must handle null in both cases.
            response.body()
        } else {
            null
        }
    } catch(e: Exception) {
        null
    }
}
