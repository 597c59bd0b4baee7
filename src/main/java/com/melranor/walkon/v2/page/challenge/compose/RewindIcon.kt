/*
 * Draws the drawable whose resource id the shared IntRef holds when composed, in the drawable's
 * own colors.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import kotlin.jvm.internal.Ref

internal class RewindIcon(
    private val rewindImage: Ref.IntRef
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Compose does not observe an IntRef, so a new id shows only after some other cause
        // recomposes this icon.
        Icon(
            painter = painterResource(id = rewindImage.element),
            contentDescription = null,
            tint = Color.Unspecified
        )
    }
}
