/*
 * Renders the brand's challenges as rows of a lazy column, each showing a thumbnail, the
 * attendance date range and a one-line title. A tap on a row launches ChallengeActivity for that
 * challenge. The class is itself a LazyListScope receiver function, so an instance can be passed
 * wherever list content is expected. It reads brandInfo.value each time it is invoked. The hosting
 * activity supplies both the context for the intent and the startActivity call.
 */
package com.melranor.walkon.v2.page.gift.brand

import android.content.Intent
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeActivity
import com.melranor.walkon.v2.utils.api.BrandChallengeItem
import com.melranor.walkon.v2.utils.api.BrandInfo
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading04
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberS01
import java.text.SimpleDateFormat
import java.util.Locale

/** Lazy list content showing the brand's challenges; a tap opens the challenge. */
@OptIn(ExperimentalGlideComposeApi::class)
internal class CollectScreenContent(
    private val brandInfo: State<BrandInfo?>,
    private val activity: BrandPointActivity
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        // A null BrandInfo or a null challenge list both give an empty list, so no rows are
        // emitted instead of failing.
        val challengeList = brandInfo.value?.challengeList ?: emptyList()
        // The index is ignored; each row depends only on its own challenge item.
        lazyColumn.itemsIndexed(challengeList) { _, challengeItem: BrandChallengeItem ->
            challengeItem.let {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The activity's mContext is the intent context, and only the
                            // challenge id travels in the extra under the key challenge_id.
                            val intent = Intent(activity.mContext, ChallengeActivity::class.java)
                            intent.putExtra("challenge_id", it.challengeId)
                            activity.startActivity(intent)
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // A null main image path is replaced before the URL is built. The clip and the
                    // border use the same 10dp rounded shape, so the border follows the clipped
                    // corners, and Crop fills the 72dp square.
                    GlideImage(
                        model = WalkOnNet.fileUrl(it.challengeImgpathMain ?: ""),
                        contentDescription = null,
                        modifier = Modifier
                            .size(72.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .border(
                                width = 1.dp,
                                color = colorResource(R.color.background_bkg_04),
                                shape = RoundedCornerShape(10.dp)
                            ),
                        contentScale = ContentScale.Crop
                    )
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The start and end times are multiplied by 1000 because SimpleDateFormat
                        // expects milliseconds, so a value of 86400 is formatted as 86400000 ms. A
                        // missing side prints as blank while the separator stays. A new formatter
                        // is built for each row composition and uses the default time zone.
                        val attendDate = SimpleDateFormat(
                            "yyyy-MM-dd", Locale.KOREA
                        ).let { format ->
                            "${it.challengeAttendStime?.let { s -> format.format(s.times(1000)) } ?: ""} - ${
                                it.challengeAttendEtime?.let { e -> format.format(e.times(1000)) } ?: ""
                            }"
                        }
                        // The 12dp start padding on both texts keeps them clear of the thumbnail.
                        Text(
                            attendDate, modifier = Modifier.padding(start = 12.dp),
                            color =colorResource(R.color.brownish_grey),
                            style = TextStyleNumberS01()
                        )
                        // The title is capped at one line, so long titles do not change the row
                        // height.
                        Text(
                            it.challengeTitle, modifier = Modifier.padding(start = 12.dp),
                            color =colorResource(R.color.gray_g_900),
                            maxLines = 1,
                            style = TextStyleHeading04()
                        )
                    }
                }
            }
        }
    }
}
