/*
 * Renders one ChallengeBoardItem as a Compose column. Most show/hide decisions come from the item
 * itself: hideMenu, hideLikeLayout, hideReplyLayout and isContentTextNull. The lock decision, by
 * contrast, is computed here once and gates the photo, the text and the place card. The three
 * MutableState parameters are shared with the caller. A photo tap writes the image path and raises
 * the viewer flag, and the list-type flag chooses the photo's shape.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem
import com.melranor.walkon.v2.utils.view.compose.PostClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02
import com.melranor.walkon.v2.utils.view.compose.TextStyleCaption01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02

/**
 * One board post in the image list: author row with the menu, the photo, the text, the attached
 * place, and the like and reply counts. Locked posts (others' secret posts, blocked posts and
 * posts reported 15 times or more) show the lock image instead of the photo and no text. Every
 * tap goes to [onPostClicked] with [index]; a photo tap also opens the full-screen viewer on it.
 * A divider follows every post except the last.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ChallengeBoardPost(
    index: Int,
    item: ChallengeBoardItem,
    onPostClicked: (Int, PostClickAction, ChallengeBoardItem) -> Unit,
    isLast: Boolean,
    viewImagePath: MutableState<String>,
    loadImageViewer: MutableState<Boolean>,
    imageListType: MutableState<Boolean>,
) {
    // A null post makes every check false, since the report count reads as 0, so such a post is
    // never locked. For example, report 14 shows the content and report 15 locks it.
    val locked = (item.post?.isSecret == true && !item.isPostMine()) ||
            item.post?.isBlocked == true || (item.post?.report ?: 0) >= 15

    Column(modifier = Modifier.fillMaxWidth().background(colorResource(R.color.white))) {
        // Author row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 12.dp, top = 16.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both avatar branches share this modifier, so the size, the circular clip and the
            // profile tap are the same with or without a profile path.
            val profileModifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
                .clickable { onPostClicked(index, PostClickAction.PROFILE, item) }
            // An empty path uses the bundled default picture instead of a remote load.
            if (item.profileImagePath.isEmpty()) {
                Image(
                    painter = painterResource(R.drawable.walkon_default_profile),
                    contentDescription = null,
                    modifier = profileModifier
                )
            } else {
                GlideImage(
                    model = WalkOnNet.fileUrl(item.profileImagePath),
                    contentDescription = null,
                    modifier = profileModifier,
                    contentScale = ContentScale.Crop
                )
            }
            // weight(1f) gives this column all the width left beside the avatar and the menu icon,
            // so a long name is ellipsised instead of pushing the menu out.
            Column(modifier = Modifier.weight(1f).padding(start = 10.dp)) {
                Text(
                    text = item.userName,
                    color = colorResource(R.color.black),
                    style = TextStyleTitle02(),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = item.userDescription,
                    color = colorResource(R.color.brownish_grey),
                    style = TextStyleCaption01(),
                    maxLines = 1
                )
            }
            if (!item.hideMenu()) {
                Icon(
                    imageVector = Icons.Filled.MoreVert,
                    contentDescription = null,
                    tint = colorResource(R.color.warm_grey),
                    modifier = Modifier
                        .size(32.dp)
                        .padding(4.dp)
                        .clickable { onPostClicked(index, PostClickAction.MENU, item) }
                )
            }
        }

        // Photo
        if (locked) {
            // A locked post always gets the square lock image, even when it has no photo path.
            Image(
                painter = painterResource(R.drawable.board_img_lock),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().aspectRatio(1f),
                contentScale = ContentScale.Crop
            )
        } else if (item.imagePath.isNotEmpty()) {
            // Square when imageListType is true, otherwise 3:2. For example, a 360dp-wide row
            // gives a 360dp or a 240dp height.
            GlideImage(
                model = WalkOnNet.fileUrl(item.imagePath),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(if (imageListType.value) 1f else 1.5f)
                    .clickable {
                        // The shared states are written before the callback, so the caller already
                        // sees the path and the raised viewer flag when the IMAGE action arrives.
                        viewImagePath.value = item.imagePath
                        loadImageViewer.value = true
                        onPostClicked(index, PostClickAction.IMAGE, item)
                    },
                contentScale = ContentScale.Crop
            )
        }

        Column(modifier = Modifier.padding(horizontal = 24.dp)) {
            // Text
            if (!locked && !item.isContentTextNull()) {
                // A null content text falls back to an empty string.
                Text(
                    text = item.getContentText() ?: "",
                    color = colorResource(R.color.black),
                    style = TextStyleBody02(),
                    modifier = Modifier
                        .padding(top = 12.dp)
                        .clickable { onPostClicked(index, PostClickAction.SHOW_SINGLE, item) }
                )
            }

            // Attached place
            if (!locked) {
                // Locked posts never show the attached place.
                PostPlaceCard(item, onPostClicked, index)
            }

            // Likes and replies
            if (!item.hideLikeLayout() || !item.hideReplyLayout()) {
                // The row appears when either likes or replies are shown. When both are hidden, a
                // 16dp spacer keeps the bottom gap instead.
                Row(
                    modifier = Modifier.padding(top = 12.dp, bottom = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (!item.hideLikeLayout()) {
                        Row(
                            modifier = Modifier.clickable { onPostClicked(index, PostClickAction.LIKE, item) },
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A liked post shows a filled blue heart; otherwise the heart is
                            // outlined and grey.
                            Icon(
                                imageVector = if (item.hasLiked) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                                contentDescription = null,
                                tint = colorResource(if (item.hasLiked) R.color.clear_blue else R.color.warm_grey),
                                modifier = Modifier.size(20.dp)
                            )
                            Text(
                                text = item.likeCount.toString(),
                                color = colorResource(R.color.brownish_grey),
                                style = TextStyleCaption01(),
                                modifier = Modifier.padding(start = 4.dp, end = 16.dp)
                            )
                        }
                    }
                    if (!item.hideReplyLayout()) {
                        // A count of 0 shows only the reply label. A count of 3 shows the label
                        // followed by 3.
                        Text(
                            text = if (item.replyCount > 0) "${item.getReplyText()} ${item.replyCount}" else item.getReplyText(),
                            color = colorResource(R.color.brownish_grey),
                            style = TextStyleCaption01(),
                            modifier = Modifier.clickable { onPostClicked(index, PostClickAction.REPLY, item) }
                        )
                    }
                }
            } else {
                Spacer(modifier = Modifier.height(16.dp))
            }
        }

        // An 8dp pale divider separates posts, and the last post has none.
        if (!isLast) {
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 8.dp,
                color = colorResource(R.color.pale_grey)
            )
        }
    }
}
