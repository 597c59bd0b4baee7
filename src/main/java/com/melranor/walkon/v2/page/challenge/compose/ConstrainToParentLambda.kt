/*
 * Constrains a ConstraintLayout child's top, start and end to the parent's matching edges, leaving
 * the bottom unconstrained.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainToParentLambda : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
