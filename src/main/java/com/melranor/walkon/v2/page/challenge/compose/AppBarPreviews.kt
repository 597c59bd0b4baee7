/*
 * Preview-only composables that render WalkonTopAppBar and WalkonCenterAlignedTopAppBar with
 * drawable icons in their navigation and action slots, so the bars can be checked in the IDE
 * preview pane without running the app.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview

import com.melranor.walkon.R

/**
 * showBackground draws a plain background behind the bar, so its bounds show in the preview.
 */
@Preview(showBackground = true)
@Composable
internal fun WalkonTopAppBarPreview() {
    WalkonTopAppBar(
        navigationIcon = {
            Icon(
                painter = painterResource(id = R.drawable.icn_navi_back),
                contentDescription = "Localized description"
            )
        },
        actions = {
            Image(
                painter = painterResource(R.drawable.icn_share),
                contentDescription = null
            )
        }
    )
}

@Preview(showBackground = true)
@Composable
internal fun WalkonCenterAlignedTopAppBarPreview() {
    // The title slot gets a Text drawn in Color.Transparent, so the bar lays out with a title
    // present but nothing visible in it.
    WalkonCenterAlignedTopAppBar(
        title = { Text("", color = Color.Transparent) },
        navigationIcon = {
            Image(painter = painterResource(id = R.drawable.info_alt), contentDescription = "Localized description")
        },
        actions = {
            Image(painter = painterResource(id = 2131231203), contentDescription = null)
        },
    )
}
