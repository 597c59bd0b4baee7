/*
 * Holds shared Compose styling for the challenge screens: corner shapes, a gradient brush, a thick
 * divider, border and padding modifiers, and density helpers that turn pixel values into plain dp
 * floats.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R

internal val bottomSheetCardShape = RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp)
private val roundedShape12 = RoundedCornerShape(12.dp)
internal val roundedShape10 = RoundedCornerShape(10.dp)
/**
 * The gradient runs top to bottom, from fully transparent to white at the lower edge.
 */
internal val buttonBackgroundBrush = Brush.verticalGradient(
    colors = listOf(Color.Transparent, Color.White)
)

@Composable
internal fun MainDescriptionsDivider() {
    HorizontalDivider(thickness = 8.dp, color = colorResource(R.color.pale_grey))
}

@Composable
internal fun Modifier.addBorder(shape: RoundedCornerShape) =
    this.border(1.dp, colorResource(R.color.background_bkg_04), shape)

@Composable
internal fun Modifier.addHorizontalPadding24() = this.padding(horizontal = 24.dp)

/**
 * Reads the bottom systemBars inset in pixels and converts it with the current density; for
 * example, 96 px at density 3.0 gives 32f. It can only be read inside composition because it uses
 * LocalDensity.
 */
internal val NavigationBarHeightDp: Float
    @Composable
    get() {
        val density = LocalDensity.current
        val navigationBarHeightPx = WindowInsets.systemBars.getBottom(density)
        return with(density) { navigationBarHeightPx.toDp().value }
    }

/**
 * Returns the dp number without its unit; for example, 60 px at density 2.0 gives 30f.
 */
@Composable
internal fun pxToDp(px: Int): Float =
    with(LocalDensity.current) { px.toDp().value }
