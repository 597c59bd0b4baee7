/*
 * Wraps content in a MaterialTheme and sets up the host window to draw edge to edge behind
 * transparent bars. The function picks a colour scheme, adjusts the window in a side effect, and
 * optionally shrinks the ambient typography before applying MaterialTheme.
 */
package com.melranor.walkon.v2.page.challenge.compose.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

private val DarkColorScheme = darkColorScheme(
    primary = Purple80,
    secondary = PurpleGrey80,
    tertiary = Pink80
)

private val LightColorScheme = lightColorScheme(
    primary = Color.White,
    secondary = PurpleGrey40,
    tertiary = Pink40
)

@Composable
internal fun Walkon_v2_androidTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = true,
    isNavigationBarTransparent: Boolean = true,
    // A small round (watch-sized) screen: body and title text use the compact sizes.
    wearSmallRound: Boolean = false,
    content: @Composable () -> Unit
) {
    // The resolved scheme is not handed to MaterialTheme, which keeps its defaults
    val colorScheme = when {
        // Dynamic colours win whenever they are enabled and the device runs API 31 or later; in
        // that case darkTheme only chooses between the dynamic dark and light schemes.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }

        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }
    val view = LocalView.current
    // Skipped in previews, where the view's context is not an Activity and the cast below would
    // fail.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so these window settings are applied
        // again on each recomposition.
        SideEffect {
            val window = (view.context as Activity).window
            // With decor fitting turned off, content draws under the status and navigation bars
            // and must handle insets itself.
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // Status bar icons are always set to dark, whatever darkTheme is.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = true
            window.statusBarColor = Color.Transparent.toArgb()
            // When this flag is false, the navigation bar colour is left unchanged.
            if (isNavigationBarTransparent) {
                window.navigationBarColor = Color.Transparent.toArgb()
            }
        }
    }

    // Starts from the typography of any enclosing MaterialTheme, or the defaults, and on small
    // round screens maps the large and medium body and title styles to their small versions.
    val typography = MaterialTheme.typography.let {
        if (wearSmallRound) it.copy(
            bodyLarge = it.bodySmall,
            bodyMedium = it.bodySmall,
            titleLarge = it.titleSmall,
            titleMedium = it.titleSmall
        ) else it
    }
    MaterialTheme(
        typography = typography,
        content = content
    )
}
