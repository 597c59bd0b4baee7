/*
 * Renders the main descriptions divider as a lazy-list item and increments the shared post-index
 * counter on each composition.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Ref

internal class DescriptionsDividerItem(private val firstPostIndex: Ref.IntRef) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        MainDescriptionsDivider()
        firstPostIndex.element++
    }
}
