/*
 * Centers a composable vertically in its parent and places its end edge just ahead of a given
 * icon's start.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class IconEndConstraint(
    private val icon: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        // The 16 dp margin keeps the element clear of the icon, so in left-to-right layouts it
        // sits to the icon's left.
        constrainAs.end.linkTo(icon.start, margin = 16.dp)
    }
}
