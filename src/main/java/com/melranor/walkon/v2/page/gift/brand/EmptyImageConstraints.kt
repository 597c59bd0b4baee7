package com.melranor.walkon.v2.page.gift.brand

import androidx.constraintlayout.compose.ConstrainScope

/** The profile image keeps the layout's default placement. */
internal object EmptyImageConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) { }
}
