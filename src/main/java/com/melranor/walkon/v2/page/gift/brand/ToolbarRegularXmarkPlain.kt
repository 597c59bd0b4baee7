/*
 * Builds a 56 dp toolbar in plain white whose whole area responds to clicks. A black close icon
 * button sits at the vertical centre of its start edge. The bar and the button each get their own
 * callback.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R

/**
 * Plain white toolbar with only a close (x) button at the start. onClose runs when the button is
 * tapped; onBarClick runs when the rest of the bar is tapped.
 */
@Composable
fun ToolbarRegularXmarkPlain(onClose: () -> Unit, onBarClick: () -> Unit) {
    // The bar's own click covers its full width and height. A tap that lands on the icon button is
    // taken by the button, so it runs onClose and not onBarClick.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(Color.White)
            .clickable(onClick = onBarClick)
    ) {
        // The button is aligned inside the Box and kept 8 dp off the start edge. It is not part of
        // a Row, so the bar has no other content to lay out.
        IconButton(
            onClick = onClose,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 8.dp)
        ) {
            // The icon is fixed at 24 dp and tinted black whatever colours the drawable has. Its
            // empty content description gives it no label of its own.
            Icon(
                painter = painterResource(R.drawable.icn_close),
                contentDescription = "",
                tint = colorResource(R.color.black),
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
