/*
 * Provides two Compose pieces for a list of challenge board items: a helper with no UI that
 * watches a LazyListState and calls a load-more callback as scrolling nears the end, and a card
 * that shows a post's attached place and reports taps on it. The helper turns the list layout into
 * a derived boolean and passes on only its changes to true. The card draws nothing unless the post
 * has a location with a non-empty map card title.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem
import com.melranor.walkon.v2.utils.view.compose.PostClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleCaption01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun InfiniteListHandler(
    listState: LazyListState,
    buffer: Int = 2,
    onLoadMore: () -> Unit
) {
    // Recomputed on layout changes but only notifies readers when the result flips. Example: 20
    // items, buffer 2, last visible index 18 gives 19 > 18, true. With no visible items the index
    // defaults to 0, so an empty list gives 1 > -2, also true.
    val shouldLoadMore = remember {
        derivedStateOf {
            listState.layoutInfo.let { layoutInfo ->
                val totalItemsCount = layoutInfo.totalItemsCount
                // Adding 1 turns the zero-based index into the number of items shown up to and
                // including the last visible one.
                val lastVisibleItemIndex = (layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) + 1
                
                lastVisibleItemIndex > (totalItemsCount - buffer)
            }
        }
    }

    LaunchedEffect(shouldLoadMore) {
        // Because distinctUntilChanged drops repeats, onLoadMore fires once per change to true.
        // Staying near the end does not call it again, and it fires anew only after more items
        // make the value false first.
        snapshotFlow { shouldLoadMore.value }
            .distinctUntilChanged()
            .collect { if (it) onLoadMore() }
    }
}

@Composable
fun PostPlaceCard(
    item: ChallengeBoardItem,
    onPostClicked: (Int, PostClickAction, ChallengeBoardItem) -> Unit,
    position: Int
) {
    // Returns early so the card emits nothing when the post, its location or the title is missing
    // or empty.
    val location = item.post?.takeIf { 
        !it.location?.mapCardTitle.isNullOrEmpty() 
    }?.location ?: return

    // Paired with indication = null, taps produce no ripple or other visual feedback.
    val interactionSource = remember { MutableInteractionSource() }
    
    // The top padding comes before the background, so the 12dp gap sits outside the card; the 14dp
    // padding comes after the border and acts as inner spacing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
            .background(
                colorResource(R.color.whitefc),
                shape = roundedShape10
            )
            .border(
                width = 1.dp,
                color = colorResource(R.color.blue_gray_background),
                shape = roundedShape10
            )
            .padding(14.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // Passes the row position and the PLACE action with the item, so the handler can
                // tell this tap apart from other actions on the same post.
                onPostClicked(position, PostClickAction.PLACE, item)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(R.drawable.icn_location_attachment_filled),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 2.dp)
        )
        
        // weight(1f) gives the text the width left beside the icon, so long titles and addresses
        // are cut to one line with an ellipsis.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 4.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = location.mapCardTitle,
                color = colorResource(R.color.black),
                style = TextStyleTitle02(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            
            Text(
                text = location.mapCardAddress,
                color = colorResource(R.color.brownish_grey),
                style = TextStyleCaption01(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
