package com.melranor.walkon.v2.page.gift.brand

import androidx.constraintlayout.compose.ConstrainScope

/** chevron 아이콘 버튼용 constraint - 세로는 부모에 고정하고 부모 오른쪽 끝에 붙인다. */
internal object ParentEndConstraints : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
        // Linking top and bottom centres the button vertically; with only an end link it sits at
        // the parent's right edge.
        scope.end.linkTo(scope.parent.end)
    }
}
