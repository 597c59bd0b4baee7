/*
 * Pins a composable's start to its parent's start and links its top and bottom to the parent's,
 * which centers it vertically.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.constraintlayout.compose.ConstrainScope

object BrandPointConstrainTopBottomStart: Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(anchor = scope.parent.top)
        scope.bottom.linkTo(anchor = scope.parent.bottom)
        scope.start.linkTo(anchor = scope.parent.start)
    }
}
