/*
 * Turns a failed mission-date check into an error state.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.utils.api.ApiState

internal suspend fun ProgramViewModel.checkMissionDateError(e: Throwable) {
    // A null message becomes the text "null".
    checkMissionStatus.value = ApiState.Error(e.message.toString())
}
