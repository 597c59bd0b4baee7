/*
 * Fills a lazy grid with one card per brand, each showing a round profile image, the point name
 * and the formatted point total. The grid reads the brand list state when this content runs, and
 * reads the selected card state inside each item. A card is marked selected by comparing its list
 * position with selectedCard's index, not by comparing the items. That selected card gets a blue
 * border. Clicks go to a BrandPointCardClick built from the activity and the tapped item, and this
 * class never writes selectedCard itself.
 */
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.audio.util.NoRippleInteractionSource
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.BrandPointItem
import com.melranor.walkon.v2.utils.api.BrandPointListData
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading05
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberS01

/**
 * Takes the states as State and MutableState holders rather than plain values, so reads of .value
 * inside composition follow later changes.
 */
class BrandPointGridContent constructor(
    private val brandList: State<BrandPointListData>,
    private val selectedCard: MutableState<BrandItem>,
    private val activity: BrandPointActivity,
) : Function1<LazyGridScope, Unit> {
    /**
     * GlideImage is marked experimental, so the opt-in is required for it to compile.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    override fun invoke(lazyVerticalGrid: LazyGridScope) {
        // itemsIndexed supplies the position used for selection. An empty brand list emits no
        // items.
        lazyVerticalGrid.itemsIndexed(brandList.value.brandList) { index, item: BrandPointItem ->
            val elevatedCardColors: CardColors = CardDefaults.elevatedCardColors(
                containerColor = Color.White
            )
            val elevatedCardElevation: CardElevation = CardDefaults.cardElevation(
                defaultElevation = 2.dp
            )
            // A fresh interaction source is made for each item on each composition, and with
            // indication set to null, presses draw no ripple.
            val interactionSource = NoRippleInteractionSource()
            // For example, if selectedCard.value.index is 2, only the third card is bordered. An
            // index that matches no position leaves every card unbordered.
            val isSelected: Boolean = index == selectedCard.value.index
            val cardModifier = Modifier
                .fillMaxSize()
                .selectable(
                    selected = isSelected,
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = BrandPointCardClick(activity = activity, item = item)
                )
            // The border modifier is always applied. Unselected cards get 0.dp in transparent, so
            // the modifier chain has the same structure in both states.
            val cardBorderWidth = if (isSelected) 2.dp else 0.dp
            val cardBorderColor: Color =
                if (isSelected) colorResource(id = R.color.blue_wb_500) else Color.Transparent
            // The border is chained after selectable, so the selected outline is drawn on the same
            // bounds that take the clicks.
            Card(
                modifier = cardModifier
                    .border(
                        width = cardBorderWidth,
                        color = cardBorderColor,
                        shape = RoundedCornerShape(8.dp)
                    ),
                colors = elevatedCardColors,
                elevation = elevatedCardElevation,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            vertical = 16.dp,
                            horizontal = 8.dp
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // The item's profile value goes through WalkOnNet.fileUrl, and the result is
                    // the model Glide loads.
                    val imageUrl = WalkOnNet.fileUrl(item.profile)

                    // A 50.dp corner radius on a 60.dp box is clamped to half the size, so the
                    // clip and the border both form a circle.
                    GlideImage(
                        model = imageUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .size(60.dp)
                            .clip(RoundedCornerShape(50.dp))
                            .border(
                                width = 1.dp,
                                color = colorResource(id = R.color.background_bkg_04),
                                shape = RoundedCornerShape(50.dp)
                            ),
                        contentScale = ContentScale.Crop
                    )
                    // A null point name renders as empty text. Long names are cut to one line with
                    // an ellipsis.
                    Text(
                        text = item.pointName ?: "",
                        modifier = Modifier
                            .padding(top = 8.dp),
                        color = colorResource(id = R.color.black),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyleHeading05()
                    )
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Color.Unspecified keeps the drawable's own colors instead of tinting it.
                        Icon(
                            modifier = Modifier
                                .size(14.dp),
                            painter = painterResource(id = R.drawable.brand_point),
                            contentDescription = null,
                            tint = Color.Unspecified
                        )
                        // A null currentPoint is shown as a formatted 0.
                        Text(
                            text = WalkOnV2Util.formatNumberString(item.currentPoint ?: 0),
                            modifier = Modifier.padding(start = 2.dp),
                            color = colorResource(id = R.color.warm_grey),
                            style = TextStyleNumberS01()
                        )
                    }
                }
            }
        }
    }
}
