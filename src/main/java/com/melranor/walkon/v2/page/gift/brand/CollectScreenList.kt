/*
 * Renders each challenge from the brand's info as a lazy-list row showing a cropped image, an
 * attendance date range, a one-line title and a trailing arrow. CollectScreenList is handed to a
 * LazyListScope builder, reads the current brand info at that moment and adds one item per
 * challenge. Tapping a row runs an OpenChallengeAction built for that row's challenge, which needs
 * the owning BrandPointDetailActivity to start the next screen.
 */
@file:OptIn(com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi::class)
package com.melranor.walkon.v2.page.gift.brand

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.audio.util.NoRippleInteractionSource
import com.melranor.walkon.v2.utils.api.BrandChallengeItem
import com.melranor.walkon.v2.utils.api.BrandInfo
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading06
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberXS01
import java.text.Format
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Acts as a lazy-list content lambda, so an instance can be passed wherever a LazyListScope.() ->
 * Unit is expected.
 */
class CollectScreenList(
    private val brandInfo: State<BrandInfo?>,
    private val activity: BrandPointDetailActivity
) : Function1<LazyListScope, Unit>{
    override fun invoke(lazyColumn: LazyListScope) {
        (brandInfo.value?.challengeList ?: emptyList()).let {
            list ->
            lazyColumn.items(list.size, null, { index: Int -> list[index]; null }) { index ->
                val item: BrandChallengeItem = list[index]
                // The click handler shows no ripple, because both the indication and the
                // interaction source suppress it. Each composition builds a fresh action that is
                // bound to this row's item.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = NoRippleInteractionSource(),
                            onClick = OpenChallengeAction(activity = activity, item = item),
                            indication = null,
                        ),
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                ) {

                    // The clip and the border use the same 10dp corner radius, so the border
                    // follows the cropped image edge. A missing image path is passed to
                    // WalkOnNet.fileUrl as an empty string.
                    GlideImage(
                        modifier = Modifier
                            .size(64.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .border(
                                width = 1.dp,
                                color = colorResource(id = R.color.background_bkg_04),
                                shape = RoundedCornerShape(10.dp)
                            ),
                        model = WalkOnNet.fileUrl(item.challengeImgpathMain ?: ""),
                        contentScale = ContentScale.Crop,
                        contentDescription = null,
                    )

                    Row(
                        verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start
                    ) {
                        // weight(1f) gives the text column whatever width the arrow icon leaves,
                        // so a long title is cut off instead of pushing the arrow out.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
                            horizontalAlignment = androidx.compose.ui.Alignment.Start
                        ) {
                            // A new formatter is created for each row every time it composes. It
                            // formats in the device's default time zone.
                            val formatter: Format = SimpleDateFormat(
                                "yyyy/MM/dd",
                                Locale.KOREA
                            )
                            // The start and end times are multiplied by 1000 before formatting, so
                            // they are read as seconds and turned into milliseconds. A null side
                            // becomes empty, so if both are null the text is just " - ".
                            Text(
                                modifier = Modifier.padding(start = 12.dp),
                                text = "${item.challengeAttendStime?.times(1000)?.let { formatter.format(it) } ?: ""} - ${item.challengeAttendEtime?.times(1000)?.let { formatter.format(it) } ?: ""}",
                                style = TextStyleNumberXS01(),
                                color = colorResource(id = R.color.warm_grey),
                            )
                            Spacer(modifier = Modifier.height(3.dp))
                            Text(
                                modifier = Modifier
                                    .padding(start = 12.dp),
                                text = "${item.challengeTitle}",
                                color = colorResource(id = R.color.black),
                                style = TextStyleHeading06(),
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }

                        // Tint Unspecified keeps the drawable's own colours. The padding adds no
                        // end inset, so the arrow sits flush with the row's end.
                        Icon(
                            painter = painterResource(id = R.drawable.icn_arrow_right),
                            contentDescription = null,
                            tint = Color.Unspecified,
                            modifier = Modifier.padding(top = 14.dp, start = 14.dp, bottom = 14.dp)
                        )
                    }
                }
            }
        }
    }

}
