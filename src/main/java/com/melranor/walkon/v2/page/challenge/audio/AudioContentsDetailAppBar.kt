/*
 * Draws the detail screen's top bar, padded 24dp at the end and titled with the activity's audio
 * item; clicking back finishes the activity.
 */
package com.melranor.walkon.v2.page.challenge.audio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melranor.walkon.v2.page.challenge.search.BasicAppBar
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction

@Composable
fun AudioContentsDetailAppBar(activity: AudioContentsDetailActivity) {
    Box(
        modifier = Modifier.padding(end = 24.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Actions other than BACK are ignored, and a null title shows as an empty string.
        BasicAppBar( {
        when(it) {
            SimpleClickAction.BACK -> {
                activity.finish()
            }
            else -> {}
        }
        }, activity.item.title?: "")
    }
}
