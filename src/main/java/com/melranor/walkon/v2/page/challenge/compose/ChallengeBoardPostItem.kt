/*
 * Renders one challenge board post inside a lazy list by looking it up in shared state and
 * forwarding it, with the image-viewer state, to ChallengeBoardPost.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem
import com.melranor.walkon.v2.utils.view.compose.PostClickAction

@Composable
fun LazyItemScope.ChallengeBoardPostItem(
    index: Int,
    postsAsState: State<List<ChallengeBoardItem>>,
    onPostClicked: (Int, PostClickAction, ChallengeBoardItem) -> Unit,
    viewImagePath: MutableState<String>,
    loadImageViewer: MutableState<Boolean>,
    imageListType: MutableState<Boolean>
) {
    // The index must lie within the current list or the lookup throws.
    val post = postsAsState.value[index]
    // True only for the final post.
    ChallengeBoardPost(index, post, onPostClicked, index == postsAsState.value.size - 1, viewImagePath, loadImageViewer, imageListType)
}
