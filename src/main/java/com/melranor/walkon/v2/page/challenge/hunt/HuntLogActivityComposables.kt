/*
 * Supplies building blocks for the hunt log list: an empty-state item, a spacer item and a
 * divider. The first two take a LazyItemScope receiver, so they are passed as lazy list item
 * content, while the divider has no receiver and can be used anywhere.
 */
package com.melranor.walkon.v2.page.challenge.hunt

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R

internal object HuntLogActivityComposables {
    /**
     * fillParentMaxSize makes the empty state fill the list's viewport instead of wrapping its
     * content.
     */
    val emptyHistoryItem: @Composable LazyItemScope.() -> Unit = {
        EmptyView(modifier = Modifier.fillParentMaxSize(), guideText = stringResource(R.string.challenge_empty_view_point_history))
    }

    val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier
            .height(16.dp)
            .background(Color.White))
    }

    val divider : @Composable () -> Unit = {
        HorizontalDivider(
            color = colorResource(id = R.color.pale_grey),
            thickness = 2.dp,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
