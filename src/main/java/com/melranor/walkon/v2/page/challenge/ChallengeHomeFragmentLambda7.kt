/*
 * Places an empty box inside a lazy list item that fills the full width and is 1 dp tall. It has
 * no background or content, so it only adds space.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.ChallengeHomeFragmentLambda7() {
    Box(
        Modifier
            .fillMaxWidth()
            .height(1.dp)
    )
}
