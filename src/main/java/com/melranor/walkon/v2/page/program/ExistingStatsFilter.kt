/*
 * A predicate that keeps only curriculum items of the statistics item type.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.page.program.adapter.CurriculumDataItem

private object ExistingStatsFilter: (CurriculumDataItem) -> Boolean {
    override fun invoke(item: CurriculumDataItem): Boolean =
        item.itemType == CurriculumDataItem.typeStatisticsType
}
