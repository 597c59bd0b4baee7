/*
 * Places a composable so it is centered vertically in the parent and starts after the given place
 * reference. Its links are the same as ProfilePlaceConstraint.
 */
package com.melranor.walkon.v2.page.challenge.ranking

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class RankingPlaceConstraint(private val place: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // The 16 dp margin sits on the start side, so it tracks layout direction.
        constrainAs.start.linkTo(place.end, 16.dp)
    }
}
