/*
 * Sets the same constraints as BrandPointConstrainTopBottomStart: start on the parent's start, top
 * and bottom on the parent's, so it is centered vertically.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.constraintlayout.compose.ConstrainScope

object BrandPointConstrainTopBottomStartAlt: Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(anchor = scope.parent.top)
        scope.bottom.linkTo(anchor = scope.parent.bottom)
        scope.start.linkTo(anchor = scope.parent.start)
    }
}
