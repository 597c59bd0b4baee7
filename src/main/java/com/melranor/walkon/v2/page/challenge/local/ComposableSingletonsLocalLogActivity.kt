package com.melranor.walkon.v2.page.challenge.local

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R

/** Shared composable lambdas used by the local log screen. */
object ComposableSingletonsLocalLogActivityKt {
    // List item shown when there is no point history.
    internal val emptyPointHistoryItem: @Composable LazyItemScope.() -> Unit = {
        EmptyView(Modifier.fillParentMaxWidth(), stringResource(id = R.string.challenge_empty_view_point_history))
    }

    // White 16dp gap at the top of the list.
    internal val whiteSpacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(height = 16.dp).background(color = Color.White))
    }

    /**
     * Unlike the two list items above, this has no LazyItemScope receiver, so it can be called
     * from any composable, not only inside a lazy list. The colour is read from resources at
     * composition, so it follows configuration qualifiers.
     */
    internal val paleGreyDivider: @Composable () -> Unit = {
        HorizontalDivider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.pale_grey), thickness = 2.dp)
    }
}
