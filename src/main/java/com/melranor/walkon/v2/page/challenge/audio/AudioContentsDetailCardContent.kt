/*
 * Draws a 160dp card for the activity's current item. The item's image is loaded through Glide
 * from its file URL. While the content is not open, a dark overlay and an opening-time caption
 * cover the image, and an icon sits in the bottom-right corner. Tapping the card runs
 * AudioContentsDetailPlayClick, which gets the attendance flag, the open ref, the repository and
 * both states. isOpen and image are plain Ref holders, not Compose state, so Compose does not
 * observe them. The card shows their values only as of the most recent recomposition.
 */
package com.melranor.walkon.v2.page.challenge.audio

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.engine.database.entity.ChallengeExtra
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeRepository
import com.melranor.walkon.v2.page.challenge.audio.util.NoRippleInteractionSource
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL02
import kotlin.jvm.internal.Ref

private class AudioContentsDetailCardContent(
    private val isAttend: Boolean,
    private val mActivity: AudioContentsDetailActivity,
    private val isOpen: Ref.BooleanRef,
    private val repository: ChallengeRepository,
    private val challengeAudioState: State<ChallengeExtra?>,
    private val challenge: State<ApiState<ChallengeInDetailData>>,
    private val openTimeText: String,
    private val image: Ref.IntRef
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        with(columnScope) {
            // The item is force-unwrapped, so the activity's item must be set before this
            // composes. If it is null, a NullPointerException is thrown.
            val item = mActivity.item!!
            Box(
                Modifier
                    .width(160.dp)
                    .height(160.dp)
                    .aspectRatio(1f)
                    .clickable(
                        interactionSource = NoRippleInteractionSource(),
                        indication = null,
                        onClick = AudioContentsDetailPlayClick(
                            isAttend,
                            mActivity,
                            isOpen,
                            repository,
                            challengeAudioState,
                            challenge
                        ),
                    ),
                contentAlignment = Alignment.BottomEnd
            ) {
                GlideImage(
                    model = WalkOnNet.fileUrl(item.image),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Crop
                )
                // This 65% black layer dims the image only while the content is closed.
                // matchParentSize fills the card without changing the card's measured size.
                if (!isOpen.element) {
                    Box(
                        Modifier
                            .matchParentSize()
                            .background(Color.Black.copy(alpha = 0.65f))
                    )
                }
                // This is a 50dp strip as wide as the card. The outer Box aligns it to BottomEnd,
                // and CenterEnd pushes the icon to its right edge. The larger bottom padding lifts
                // the icon above the card's lower edge.
                Box(
                    Modifier
                        .width(160.dp)
                        .height(50.dp)
                        .aspectRatio(1f),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Icon(
                        modifier = Modifier.padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 20.dp),
                        painter = painterResource(id = image.element),
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                }
                // The caption appears under the same condition as the overlay, so the white text
                // is always drawn over the darkened image.
                if (!isOpen.element) {
                    Text(
                        text = openTimeText + "\n공개 예정",
                        modifier = Modifier.align(Alignment.Center),
                        color = colorResource(R.color.white),
                        textAlign = TextAlign.Center,
                        style = TextStyleNumberL02()
                    )
                }
            }
        }
    }
}
