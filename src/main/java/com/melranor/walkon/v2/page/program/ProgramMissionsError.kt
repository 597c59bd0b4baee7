/*
 * Publishes a failed program-missions request as an error state.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.utils.api.ApiState

private suspend fun ProgramViewModel.programMissionsError(e: Throwable) {
    // A null message becomes "null".
    missionsFlow.value = ApiState.Error(e.message.toString())
}
