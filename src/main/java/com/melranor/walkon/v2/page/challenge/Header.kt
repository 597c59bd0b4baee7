/*
 * Draws the challenge page's tab header and a short vertical divider. Header keeps no state of its
 * own: the caller passes which tab is active through showMine, receives the tapped tab's number
 * through onHeaderSelect, and must recompose with an updated flag for the highlight to move.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading00

// Header row with two selectable labels: "all" selects 1, "mine" selects 2.
@Composable
fun Header(
    showMine: Boolean,
    onHeaderSelect: (Int) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Coloring follows showMine, so when it is false this label is black and the other
        // greyish. Setting indication to null removes the click ripple, and the remembered
        // interaction source lasts across recompositions.
        Text(
            text = stringResource(R.string.challenge_navigation_all),
            style = TextStyleHeading00(),
            color = if (showMine) colorResource(R.color.greyish) else colorResource(R.color.black),
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { onHeaderSelect(1) }
        )
        // The colors are the inverse of the first label's, so exactly one label is black at a
        // time. Tapping the active label still calls onHeaderSelect.
        Text(
            text = stringResource(R.string.challenge_navigation_mine),
            style = TextStyleHeading00(),
            color = if (showMine) colorResource(R.color.black) else colorResource(R.color.greyish),
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { onHeaderSelect(2) }
        )
    }
}

@Composable
fun InfoDivider() {
    // The explicit 14dp height keeps the line short instead of letting it stretch to its parent's
    // height.
    VerticalDivider(
        modifier = Modifier
            .height(14.dp)
            .width(1.dp),
        color = colorResource(R.color.blue_gray_stroke),
    )
}
