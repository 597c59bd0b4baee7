/*
 * Constrains an element to fill the parent's height and sit horizontally between the end of image
 * and the start of text.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ImageTextConstraints(
    private val image: ConstrainedLayoutReference,
    private val text: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(image.end)
        scope.end.linkTo(text.start)
        // The element wraps its content but may shrink to fit the gap between the image and text
        // anchors.
        scope.width = Dimension.preferredWrapContent
    }
}
