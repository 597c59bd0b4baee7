/*
 * Wraps the Material 3 top app bars so screens get a white bar by default. The two functions
 * differ only in which bar and which colour factory they use. Each passes the title, navigation
 * icon and actions slots through unchanged, and callers can override only the container colour.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Start-aligned app bar in the app's white style. Icons keep their own colors.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WalkonTopAppBar(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit = {},
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    containerColor: Color = Color.White
) {
    // Only the container and icon colours are overridden. The title colour and other settings keep
    // the TopAppBar defaults, and no scroll behaviour is passed.
    TopAppBar(
        title = title,
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = containerColor,
            navigationIconContentColor = Color.Unspecified,
            actionIconContentColor = Color.Unspecified
        )
    )
}

/**
 * Centered-title variant of WalkonTopAppBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WalkonCenterAlignedTopAppBar(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit = {},
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    containerColor: Color = Color.White
) {
    // Uses the colour factory that pairs with CenterAlignedTopAppBar and the same overrides as
    // WalkonTopAppBar, so the two bars match apart from where the title sits.
    CenterAlignedTopAppBar(
        title = title,
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = containerColor,
            navigationIconContentColor = Color.Unspecified,
            actionIconContentColor = Color.Unspecified
        )
    )
}
