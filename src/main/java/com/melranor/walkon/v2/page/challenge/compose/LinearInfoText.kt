/*
 * Builds small Compose pieces for info rows: a plain grey-brown text and a rounded grey chip
 * holding an info icon, caller-supplied content and an optional arrow. The chip itself is the tap
 * target. It forwards its clickAction to onSimpleClick only when containsLink is true, and the
 * same flag decides whether the arrow is drawn, so the arrow and the action always appear
 * together.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody03NoLineHeight

@Composable
fun LinearInfoText(string: String, modifier: Modifier) {
    Text(
        text = string,
        modifier,
        color = colorResource(id = R.color.brownish_grey),
        style = TextStyleBody03NoLineHeight()
    )
}

@Composable
fun LinearInfoButton(
    topPadding: Dp,
    onSimpleClick: (SimpleClickAction) -> Unit,
    clickAction: SimpleClickAction,
    containsLink: Boolean = true,
    textComposable: @Composable () -> Unit
) {
    // The outer Box only adds top spacing, so that gap stays outside the clipped and bordered
    // chip.
    Box(modifier = Modifier
        .padding(top = topPadding)
    ) {
        // remember keeps one interaction source across recompositions, and with indication null a
        // tap shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }

        // clip comes before background so the fill follows the 6.dp corners, and the border reuses
        // the same shape so its outline lines up with the fill.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(6.dp))
                .background(color = colorResource(id = R.color.chip_grey))
                .border(
                    width = 1.dp,
                    color = colorResource(id = R.color.blue_gray_background),
                    shape = RoundedCornerShape(6.dp)
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        if (containsLink) {
                            // With containsLink false the chip still accepts taps, but they do
                            // nothing.
                            onSimpleClick(clickAction)
                        }
                    }
                )
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, end = 6.dp, top = 8.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painter = painterResource(R.drawable.icn_info), contentDescription = null)

                textComposable.invoke()

                // The arrow is shown under the same condition as the click guard above.
                if (containsLink) {
                    Image(
                        painter = painterResource(R.drawable.icon_link_right_arrow_14),
                        contentDescription = null
                    )
                }
            }
        }
    }
}
