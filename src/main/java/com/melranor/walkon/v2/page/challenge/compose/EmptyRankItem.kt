/*
 * Fills a lazy-list slot when there are no ranks: a blank square while loading, otherwise a square
 * empty-rank message.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.hunt.EmptyRankView

@Composable
fun LazyItemScope.EmptyRankItem(
    isLoading: State<Boolean>
) {
    // Both branches use full width with aspect ratio 1, so the slot keeps the same square size
    // when loading ends and the layout does not jump.
    if (isLoading.value) {
        Spacer(
            Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
        )
    } else {
        EmptyRankView(
            Modifier
                .fillMaxWidth()
                .aspectRatio(1f),
            stringResource(R.string.challenge_no_ranks_available)
        )
    }
}
