/*
 * Draws two Compose pieces for a challenge board: a centred placeholder for a board with no posts,
 * and a grid cell for one post. The cell picks one of three looks in order: an empty image when
 * there is no item or image; a lock image, which only shows a toast, when the post is hidden from
 * this viewer; otherwise the post image loaded by Glide, which reports a tap to the caller along
 * with its index.
 */
package com.melranor.walkon.v2.page.challenge.compose

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem
import com.melranor.walkon.v2.utils.view.compose.PostClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01
import com.melranor.walkon.v2.utils.widget.WalkOnToast

@Composable
fun EmptyPostView(
    modifier: Modifier,
    guideText: String,
) {
    // The caller's modifier sets the size, and the icon and both lines are centred within it on
    // both axes.
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Image(
            painterResource(R.drawable.icn_community_write_post),
            null,
            modifier = Modifier.padding(bottom = 16.dp)
        )
        // The caller-given headline comes first, then a fixed prompt line in a lighter colour.
        Text(
            text = guideText,
            color = colorResource(id = R.color.gray_g_750),
            textAlign = TextAlign.Center,
            style = TextStyleTitle01()
        )
        Text(
            text = "첫 게시글을 작성해보세요.",
            color = colorResource(id = R.color.brownish_grey),
            textAlign = TextAlign.Center,
            style = TextStyleBody02()
        )
    }
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun GridPostCard(
    item: ChallengeBoardItem?,
    onPostClicked: (Int, PostClickAction, ChallengeBoardItem) -> Unit,
    viewImagePath: MutableState<String>,
    loadImageViewer: MutableState<Boolean>,
    modifier: Modifier,
    index: Int,
    context: Context
) {
    // Item type 3 never shows an image
    if (item == null || item.imagePath.isNullOrEmpty() || item.itemType == 3) {
        // A null item always lands here, so the branches below can use item without null checks.
        EmptyImage(modifier = modifier)
    } else {
        // Secret posts of others, blocked posts and posts reported 15 times or more are shown locked
        if ((item.post?.isSecret == true && !item.isPostMine()) || item.post?.isBlocked == true || (item.post?.report ?: 0) >= 15) {
            // Remembered only while the locked branch is shown, and it is passed with a null
            // indication, so a tap gives no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            // If the post is null, none of the checks hold, because report counts as 0, so its
            // image is shown. Fifteen reports locks the cell, but 14 does not. The same toast
            // appears for any reason the cell is locked.
            Image(
                painter = painterResource(R.drawable.board_img_lock),
                contentDescription = null,
                modifier = modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        WalkOnToast.show(context, "비밀글입니다.")
                    }
                )
            )
        } else {
            // The stored image path goes through WalkOnNet.fileUrl to form the model, and a tap
            // sends this cell's index with SHOW_SINGLE and the item to onPostClicked.
            GlideImage(
                model = WalkOnNet.fileUrl(item.imagePath),
                contentDescription = null,
                modifier = modifier.clickable(
                    onClick = {
                        onPostClicked.invoke(index, PostClickAction.SHOW_SINGLE, item)
                    }
                )
            )
        }
    }
}
