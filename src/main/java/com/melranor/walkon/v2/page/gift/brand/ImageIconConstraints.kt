package com.melranor.walkon.v2.page.gift.brand

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Image 와 chevron 사이에 서는 콘텐츠 Column 제약.
 *
 * 세로는 부모에 고정, 가로는 image 오른쪽과 icon 왼쪽 사이의 남은 공간을 채운다.
 */
internal class ImageIconConstraints(
    private val image: ConstrainedLayoutReference,
    private val icon: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
        // Both horizontal links are needed because fillToConstraints takes its width from the gap
        // between the image's end and the chevron's start.
        scope.start.linkTo(image.end)
        scope.end.linkTo(icon.start)
        scope.width = Dimension.fillToConstraints
    }
}
