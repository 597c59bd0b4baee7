/*
 * Renders the search-card button label as one white, centered line of text in body-02 style, for
 * use inside a Row.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02

@Composable
internal fun RowScope.ChallengeHomeFragmentLambda1() {
    // The color is fixed to white rather than read from a resource, so the label does not follow
    // color resource changes.
    Text(
        text = stringResource(R.string.challenge_search_card_button),
        color = Color.White,
        textAlign = TextAlign.Center,
        style = TextStyleBody02()
    )
}
