package com.melranor.walkon.v2.page.challenge.compose

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ImageTextConstraint(
    private val image: ConstrainedLayoutReference,
    private val text: ConstrainedLayoutReference,
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(constrainAs.parent.top)
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
        constrainAs.start.linkTo(image.end)
        constrainAs.end.linkTo(text.start)
        // preferredWrapContent wraps the text but shrinks to fit between image and text when the
        // text is wider.
        constrainAs.width = Dimension.preferredWrapContent
    }
}
