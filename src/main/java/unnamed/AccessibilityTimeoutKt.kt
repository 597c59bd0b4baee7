/*
 * Adapts a timeout to accessibility settings by handing the original duration and the icon, text
 * and control flags to calculateRecommendedTimeoutMillis.
 */
package unnamed

import androidx.compose.ui.platform.AccessibilityManager

internal fun AccessibilityManager.calculateTimeout(
    originalTimeoutMillis: Long,
    containsIcons: Boolean = false,
    containsText: Boolean = false,
    containsControls: Boolean = false,
): Long {
    return calculateRecommendedTimeoutMillis(
        originalTimeoutMillis,
        containsIcons,
        containsText,
        containsControls
    )
}
