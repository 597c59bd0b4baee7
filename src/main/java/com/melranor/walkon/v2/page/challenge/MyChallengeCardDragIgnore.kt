/*
 * No-op drag handler: it receives each pointer change and amount but neither consumes nor uses
 * them.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.ui.input.pointer.PointerInputChange

private object MyChallengeCardDragIgnore : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // Drag events are ignored
    }
}
