/*
 * Pins a composable to the parent's top, bottom and start, leaving it vertically centered at the
 * start edge.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.constraintlayout.compose.ConstrainScope

object BrandImageConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
    }
}
