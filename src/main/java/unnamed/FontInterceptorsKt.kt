/*
 * Gives PlatformResolveInterceptor four pass-through hooks, one each for font weight, style,
 * synthesis and family. Style and synthesis travel as plain Int values rather than wrapper types.
 * The file-level suppression lets the code compile against members that Compose does not expose.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.PlatformResolveInterceptor

/**
 * Returns [weight] unchanged.
 */
@Suppress("UNUSED_PARAMETER")
internal fun PlatformResolveInterceptor.interceptFontWeight(
    weight: FontWeight
): FontWeight {
    return weight
}

/**
 * Returns [style] unchanged.
 */
@Suppress("UNUSED_PARAMETER")
internal fun PlatformResolveInterceptor.interceptFontStyle(
    style: Int
): Int {
    return style
}

/**
 * Returns [synthesis] unchanged.
 */
@Suppress("UNUSED_PARAMETER")
internal fun PlatformResolveInterceptor.interceptFontSynthesis(
    synthesis: Int
): Int {
    return synthesis
}

/**
 * Returns [fontFamily] unchanged.
 */
@Suppress("UNUSED_PARAMETER")
internal fun PlatformResolveInterceptor.interceptFontFamily(
    fontFamily: FontFamily
): FontFamily {
    return fontFamily
}
