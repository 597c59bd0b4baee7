/*
 * Forwards a curriculum item and its id, called from the adapter side, straight to
 * CheckMissionDate.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.page.program.adapter.CurriculumDataItem

internal suspend fun ProgramCurriculumFragment.checkMissionDateFromAdapter(
    item: CurriculumDataItem,
    id: Int
) {
    CheckMissionDate(item, id)
}
