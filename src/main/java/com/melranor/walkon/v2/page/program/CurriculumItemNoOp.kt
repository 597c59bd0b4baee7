/*
 * A shared curriculum-item callback that ignores every item it receives.
 */
package com.melranor.walkon.v2.page.program

import com.melranor.walkon.v2.page.program.adapter.CurriculumItem

internal object CurriculumItemNoOp : (CurriculumItem) -> Unit {
    override fun invoke(it: CurriculumItem) {
        // no-op
    }
}
