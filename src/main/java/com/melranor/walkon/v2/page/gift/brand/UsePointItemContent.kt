/*
 * Draws one row of the usage place list. The lazy list calls this with an item index, and the row
 * shows the place's round image, its name and a trailing arrow. Tapping anywhere on the row runs
 * UsePointClickAction for that place, which requests the user's point info through the activity's
 * view model. The items list and the brand info state come from UsePointLazyContent, which gives
 * the list the same item count, so each index passed in falls inside the list.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.audio.util.NoRippleInteractionSource
import com.melranor.walkon.v2.utils.api.BrandInfo
import com.melranor.walkon.v2.utils.api.PointPlaceItem
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01

class UsePointItemContent(
    val items: List<PointPlaceItem>,
    val activity: BrandPointDetailActivity,
    val brandInfo: State<BrandInfo?>
): @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The whole row is clickable with no indication and a NoRippleInteractionSource, so a tap
        // shows no ripple.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = NoRippleInteractionSource(),
                    indication = null,
                    onClick = UsePointClickAction(activity, brandInfo, item)
                )
        ) {
            // An item with no image passes an empty path to fileUrl. Clip and border share the 50
            // dp corner radius, which is more than half of 56 dp, so the image is drawn as a
            // circle. Crop fills that circle without letterboxing.
            GlideImage(
                model = WalkOnNet.fileUrl(item.image ?: ""),
                contentDescription = null,
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(50.dp))
                    .border(
                        width = 1.dp,
                        color = colorResource(R.color.background_bkg_04),
                        shape = RoundedCornerShape(50.dp)
                    ),
                contentScale = ContentScale.Crop
            )

            Text(
                text = item.placeName,
                modifier = Modifier.padding(
                    start = 12.dp
                ),
                color = colorResource(R.color.gray_g_900),
                style = TextStyleTitle01()
            )

            // The weighted spacer takes the remaining width, which pushes the arrow to the row's
            // end.
            Spacer(modifier = Modifier.weight(1f))

            // Color.Unspecified keeps the arrow drawable's own colours instead of a default tint,
            // and the padding adds 14 dp above and below it.
            Icon(
                painter = painterResource(R.drawable.icn_arrow_right),
                contentDescription = null,
                modifier = Modifier.padding(
                    top = 14.dp,
                    bottom = 14.dp
                ),
                tint = Color.Unspecified
            )
        }
    }
}
