/*
 * Draws the hunt entry at a given index through HuntCharacter, reading the list from shared state.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.HuntItem

class HuntLogItem(private val huntItems: State<List<HuntItem>>) {
    @Composable
    operator fun invoke(items: LazyItemScope, index: Int) {
        // index must be below the list size; only the final index gets isLastItem true.
        HuntCharacter(item = huntItems.value[index], isLastItem = (index == (huntItems.value.size - 1)), bottomPadding = 32.dp)
    }
}
