/*
 * Centers a composable vertically in its ConstraintLayout parent and places its start edge flush
 * with the parent's start, with no margin.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.constraintlayout.compose.ConstrainScope

object TopBottomStartConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
