/*
 * Places RewardDetailsContent inside a Material3 Surface and forwards every constructor value to
 * it unchanged. buttonText is non-null here, although the content also accepts null, so this
 * wrapper cannot supply a missing button label.
 */
package com.melranor.walkon.v2.page.challenge.reward

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable

internal class RewardDetailsSurface(
    private val activity: RewardDetailsActivity,
    private val isPreview: Boolean,
    private val title: String,
    private val titleKey: String,
    private val dateTitle: String,
    private val pointTitle: String,
    private val buttonText: String
) : @Composable () -> Unit {
    @Composable
    @Suppress("UNUSED")
    override fun invoke() {
        Surface(
            content = RewardDetailsContent(
                activity,
                isPreview,
                title,
                titleKey,
                dateTitle,
                pointTitle,
                buttonText
            )
        )
    }
}
