/*
 * Renders one special hunt item of a lazy list through HuntCharacter, flagging the last entry and
 * passing its bottom spacing.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp

import com.melranor.walkon.v2.constants.WalkOnNet

@Composable
internal fun LazyItemScope.HuntLogSpecialItem(
    index: Int,
    specialItems: State<List<WalkOnNet.Response.Parser.HuntItem>>,
    bottomPadding: Float,
    contentPadding: PaddingValues
) {
    // Bottom spacing is bottomPadding in dp plus the content padding's bottom, e.g. 16 plus 8
    // gives 24.dp; index must be within the list.
    HuntCharacter(
        specialItems.value[index],
        index == specialItems.value.size - 1,
        bottomPadding.dp + contentPadding.calculateBottomPadding()
    )
}
