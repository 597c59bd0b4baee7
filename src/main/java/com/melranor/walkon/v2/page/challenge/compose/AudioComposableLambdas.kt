/*
 * Composable lambdas for the challenge screens' audio controls and dropdowns: fixed icons, no-op
 * slot fillers and a custom slider track. Because they are top-level vals, each caller passes the
 * same instance into a slot parameter instead of building a new lambda at each call site.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.melranor.walkon.R

/**
 * Unlike AccordionIcon, this sets a content description, so screen readers announce it.
 */
internal val DropDownArrowIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.icn_arrow_down_gray),
        contentDescription = "Drop Down Arrow"
    )
}

/**
 * No-op filler for slots that require a composable but should draw nothing.
 */
internal val EmptyContent: @Composable () -> Unit = {}

/**
 * Color.Unspecified keeps the drawable's own colors instead of Icon's default tint from
 * LocalContentColor.
 */
internal val AccordionIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_accordion),
        contentDescription = null,
        tint = Color.Unspecified
    )
}

// Slider track: a faint full-width bar with the filled fraction drawn on top of it.
internal val AudioSliderTrack: @Composable (Modifier, Float, MutableInteractionSource, List<Float>, Boolean) -> Unit =
    { modifier, fraction, _, _, enabled ->
        Box(modifier = Modifier.height(4.dp).then(modifier)) {
            // The Box is fixed at 4dp tall before the caller's modifier is applied, and
            // fillMaxHeight makes both bars fill that height. The interaction source and tick list
            // parameters are ignored, so the track does not react to press state or show step
            // marks.
            Spacer(
                modifier = Modifier
                    .background(Color.Black.copy(alpha = 0.08f), RoundedCornerShape(100))
                    .fillMaxHeight()
                    .then(modifier)
            )
            // This bar is drawn after the background bar, so it sits on top of it.
            // fillMaxWidth(fraction) takes that share of the Box width; for example, a fraction of
            // 0.25 on a 200dp track gives 50dp.
            Spacer(
                modifier = Modifier
                    .background(colorResource(R.color.clear_blue), RoundedCornerShape(100))
                    .fillMaxHeight()
                    .fillMaxWidth(fraction)
                    .then(modifier)
            )
        }
    }

/**
 * No-op filler for slot parameters typed (PaddingValues) -> Unit that should draw nothing.
 */
internal val EmptyPaddingContent: @Composable (PaddingValues) -> Unit = {}
