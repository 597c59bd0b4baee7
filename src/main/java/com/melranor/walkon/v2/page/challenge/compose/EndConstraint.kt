/*
 * Centers a composable vertically in its ConstraintLayout parent and places its end edge 12 dp
 * inside the parent's end.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object EndConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.end.linkTo(constrainAs.parent.end, margin = 12.dp)
    }
}
