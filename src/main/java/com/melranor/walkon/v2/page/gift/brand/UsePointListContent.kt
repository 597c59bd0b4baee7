/*
 * Adds one clickable row per point-use place to a lazy list, taking the places from the current
 * brandInfo state. As a function over LazyListScope, it can be passed directly where list content
 * is expected. Each row shows the place image, its name and a trailing arrow. A tap on the row
 * runs UsePointItemClick for that place, and the image has its own click handler.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.utils.api.BrandInfo
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

@OptIn(ExperimentalGlideComposeApi::class)
internal class UsePointListContent(
    private val brandInfo: State<BrandInfo?>,
    private val activity: BrandPointActivity
) : (LazyListScope) -> Unit 
{
    override fun invoke(scope: LazyListScope) {
        // A null BrandInfo or a null place list both fall back to an empty list, so no rows are
        // added. No key is passed, so items are identified by position, and the index argument is
        // ignored.
        scope.itemsIndexed(brandInfo.value?.pointUsePlaceList ?: emptyList()) { _, item ->
            Spacer(modifier = Modifier.height(16.dp))
            // The whole row is clickable, so a tap anywhere outside the image runs
            // UsePointItemClick for this item.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = UsePointItemClick(item, activity))
            ) {
                // A missing image path becomes an empty string before WalkOnNet.fileUrl builds the
                // address. The image's own clickable takes taps on it, so those taps do not reach
                // the row's handler.
                GlideImage(
                    model = WalkOnNet.fileUrl(item.image ?: ""),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .size(56.dp)
                        .clickable(onClick = BrandPointImageClick)
                )
                Text(
                    text = item.placeName,
                    style = TextStyleTitle01(),
                    color = colorResource(id = R.color.gray_g_900),
                    modifier = Modifier.padding(start = 12.dp)
                )
                // The weighted spacer takes all leftover width, which pushes the arrow to the
                // row's end whatever the name's length.
                Spacer(modifier = Modifier.weight(1f))
                // Color.Unspecified as the tint keeps the drawable's own colours instead of
                // applying the default content colour.
                Icon(
                    painter = painterResource(id = R.drawable.icn_arrow_right),
                    contentDescription = null,
                    tint = Color.Unspecified,
                    modifier = Modifier.padding(top = 14.dp, bottom = 14.dp)
                )
            }
        }
    }
}
