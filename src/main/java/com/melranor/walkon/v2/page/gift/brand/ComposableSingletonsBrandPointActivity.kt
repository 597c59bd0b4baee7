/*
 * Holds reusable composable lambdas for a brand point list screen: a one-line title, a back arrow
 * icon, an accordion icon and two slots that draw nothing. Each is built once in a singleton
 * object, so the same lambda instance can be handed to any slot that needs it.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

internal object ComposableSingletonsBrandPointActivity {
    @JvmField
    val topBarTitle: @Composable () -> Unit = {
        val text = stringResource(R.string.brand_point_list)
        val style = TextStyleTitle01()
        Text(
            text = text,
            color = colorResource(id = R.color.black),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = style,
        )
    }

    @JvmField
    val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_left),
            contentDescription = "Localized description",
        )
    }

    /**
     * Color.Unspecified leaves the drawable in its own colors, and the null contentDescription
     * makes accessibility services skip the icon.
     */
    @JvmField
    val accordionIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_accordion),
            contentDescription = null,
            tint = Color.Unspecified,
        )
    }

    // Intentionally empty content.
    @JvmField
    val emptyContent: @Composable () -> Unit = {}

    // Intentionally empty content; the padding is not used.
    @JvmField
    val emptyPaddingContent: @Composable (PaddingValues) -> Unit = { paddingValues: PaddingValues -> }
}
