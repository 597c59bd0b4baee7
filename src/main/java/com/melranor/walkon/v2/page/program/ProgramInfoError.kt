/*
 * Publishes a failed program-info request as an error state.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.utils.api.ApiState

private suspend fun ProgramViewModel.programInfoError(e: Throwable) {
    // A null message becomes "null".
    _programInfo.value = ApiState.Error(e.message.toString())
}
