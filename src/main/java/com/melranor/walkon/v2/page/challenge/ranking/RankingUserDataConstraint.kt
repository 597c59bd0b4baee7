/*
 * Places an element between profile's end and userData's start and centers it vertically in the
 * parent.
 */
package com.melranor.walkon.v2.page.challenge.ranking

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class RankingUserDataConstraint(private val profile: ConstrainedLayoutReference, private val userData: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // The element keeps its own measured width rather than filling the gap. Bias 0 puts it
        // against the profile side, 8 dp from it and 16 dp clear of userData.
        constrainAs.linkTo(profile.end, userData.start, 8.dp, 16.dp, bias = 0f)
    }
}
