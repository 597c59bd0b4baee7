/*
 * Places an element between the end of profile and the start of userData and centers it vertically
 * in the parent. Its width stretches to fill that horizontal gap.
 */
package com.melranor.walkon.v2.page.challenge.ranking

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class RankingListUserDataConstraint(private val profile: ConstrainedLayoutReference, private val userData: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // Start links to profile.end with 8 dp and end links to userData.start with 24 dp. For
        // example, anchors 200 dp apart leave 200 − 8 − 24 = 168 dp of width for this element.
        constrainAs.linkTo(profile.end, userData.start, 8.dp, 24.dp, bias = 0f)
        // fill constraints 지정
        constrainAs.width = Dimension.fillToConstraints
    }
}
