/*
 * Anchors a composable's bottom edge to its ConstraintLayout parent's bottom; the other edges stay
 * unconstrained.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.constraintlayout.compose.ConstrainScope

object BottomConstraint : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
