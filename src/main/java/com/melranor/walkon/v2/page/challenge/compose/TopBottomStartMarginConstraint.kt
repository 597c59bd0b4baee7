/*
 * Centers a composable vertically in its parent and insets its start edge 12 dp from the parent's
 * start, matching the 12 dp end margin in EndConstraint.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object TopBottomStartMarginConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start, margin = 12.dp)
    }
}
