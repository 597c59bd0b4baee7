/*
 * Stores a program-info result and clears that request's flag in requestStatusMap.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.page.program.adapter.CurriculumDataItem
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.ProgramInfoData

private suspend fun ProgramViewModel.updateProgramInfo(value: ApiState<ProgramInfoData>) {
    // Program info is tracked under the typeEmpty key, and the flag is cleared before publishing.
    requestStatusMap[CurriculumDataItem.typeEmpty] = false
    _programInfo.value = value
}
