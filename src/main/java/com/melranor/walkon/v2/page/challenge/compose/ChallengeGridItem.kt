/*
 * Builds the image grid for a challenge board by filtering the shared post list down to posts with
 * images and handing them, with click and image-viewer state, to CustomGrid.
 */
package com.melranor.walkon.v2.page.challenge.compose

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem
import com.melranor.walkon.v2.utils.view.compose.PostClickAction

@Composable
fun LazyItemScope.ChallengeGridItem(
    postsAsState: State<List<ChallengeBoardItem>>,
    onPostClicked: (Int, PostClickAction, ChallengeBoardItem) -> Unit,
    viewImagePath: MutableState<String>,
    loadImageViewer: MutableState<Boolean>,
    context: Context
) {
    val gridItems = mutableListOf<ChallengeBoardItem>()
    postsAsState.value.forEach {
        // Keeps list order and skips itemType 3 as well as posts whose imagePath is null or empty.
        if (it.itemType != 3 && !it.imagePath.isNullOrEmpty()) {
            gridItems.add(it)
        }
    }
    CustomGrid(gridItems, onPostClicked, viewImagePath, loadImageViewer, context)
}
