/*
 * Pins a composable flush to the parent's start edge, with no margin, and centers it vertically
 * between the parent's top and bottom.
 */
package com.melranor.walkon.v2.page.challenge.ranking

import androidx.constraintlayout.compose.ConstrainScope

object RankingLeadConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.start.linkTo(constrainAs.parent.start)
    }
}
