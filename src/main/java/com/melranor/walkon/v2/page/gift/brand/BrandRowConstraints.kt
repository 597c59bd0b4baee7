/*
 * Places a composable between two references: vertically centered in the parent, running from the
 * image's end to the icon's start.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BrandRowConstraints(
    private val image: ConstrainedLayoutReference,
    private val icon: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(image.end)
        scope.end.linkTo(icon.start)
        // Without fillToConstraints, the width would wrap its content and be centered between the
        // links instead of stretching across them.
        scope.width = Dimension.fillToConstraints
    }
}
