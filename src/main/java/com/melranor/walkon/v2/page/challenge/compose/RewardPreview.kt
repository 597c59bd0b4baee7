/*
 * Lays out the reward section of a challenge page and the gift-box rows for rewards already
 * received. RewardBox puts a header with a REWARD button above a horizontal pager, and the pager
 * builds one RewardPreview per entry of rewards. Each preview reports MENU or GET to
 * onRewardClicked together with its reward and page index. Drag interactions on the pager are
 * collected into a collector that shares the isTouched flag and the pager state, and
 * onRewardFocusChange is called from there. RewardItem uses the same callback shape, so one
 * handler can serve both the pager and the gift-box list.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02

/**
 * The rewards of the challenge page as a pager of previews; the focused page is reported through
 * onRewardFocusChange once the user has dragged the pager.
 */
@Composable
fun RewardBox(
    challenge: ChallengeInDetailData,
    rewards: List<ChallengeRewardsData>,
    onSimpleClick: (SimpleClickAction) -> Unit,
    onRewardClicked: (SimpleClickAction, ChallengeRewardsData, Int) -> Unit,
    onRewardFocusChange: (Int) -> Unit
) {
    // The page count is read through a lambda, so the pager follows the current size of rewards.
    // An empty list gives zero pages.
    val pagerState = rememberPagerState(pageCount = { rewards.size })
    // This flag is kept across recompositions and shared with the collector, and it starts as
    // false.
    val isTouched = remember { mutableStateOf(false) }

    // The effect is keyed on pagerState, so collection starts once and runs for as long as this
    // composable stays in composition. It restarts only if the state object changes.
    LaunchedEffect(pagerState) {
        pagerState.interactionSource.interactions.collect(
            RewardInteractionCollector(isTouched, pagerState, onRewardFocusChange)
        )
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight makes the title take up the spare width, so the outlined button sits at
            // the end of the row.
            Text(
                text = stringResource(R.string.challenge_info_reward_title),
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.black),
                style = TextStyleHeading03()
            )
            OutlinedButton(
                onClick = { onSimpleClick(SimpleClickAction.REWARD) },
                contentPadding = PaddingValues(horizontal = 12.dp),
                border = BorderStroke(1.dp, colorResource(R.color.pale_grey)),
                content = RewardDetailButtonContent
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The horizontal content padding lets the edges of neighbouring pages show beside the
        // current one, with 10dp between pages.
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(horizontal = 24.dp),
            pageSpacing = 10.dp
        ) { page ->
            RewardPreview(
                rewardData = rewards[page],
                challengeType = challenge.CHALLENGE_TYPE,
                onClick = onRewardClicked,
                position = page
            )
        }
    }
}

/**
 * One reward: image, title, summary, the remaining count and the get button. The button reads
 * 받기 while the reward can be taken, 받기 완료 once earned and 기간 종료 when expired; the card
 * itself opens the reward's details (MENU).
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun RewardPreview(
    rewardData: ChallengeRewardsData,
    challengeType: Int,
    onClick: (SimpleClickAction, ChallengeRewardsData, Int) -> Unit,
    position: Int
) {
    // Tapping anywhere on the card outside the button reports MENU with this page's position.
    OutlinedCard(
        onClick = { onClick(SimpleClickAction.MENU, rewardData, position) },
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.outlinedCardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, colorResource(R.color.pale_grey))
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The URL is preferred only when it is non-null and non-empty. For example, an empty
            // REWARD_IMG_URL falls back to REWARD_IMGPATH_MAIN.
            val image = rewardData.REWARD_IMG_URL?.takeIf { it.isNotEmpty() } ?: rewardData.REWARD_IMGPATH_MAIN
            // Crop fills the 64dp square, and the clip then rounds the image's corners.
            GlideImage(
                model = WalkOnNet.fileUrl(image),
                contentDescription = rewardData.REWARD_TITLE,
                modifier = Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
            // The weighted column takes the width left between the image and the button.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = rewardData.REWARD_TITLE,
                    color = colorResource(R.color.gray_g_900),
                    style = TextStyleTitle01(),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // A null or empty summary adds no line at all.
                rewardData.REWARD_SUMMARY?.takeIf { it.isNotEmpty() }?.let {
                    Text(text = it, color = colorResource(R.color.warm_grey), style = TextStyleBody02(), maxLines = 1)
                }
                // Local challenges exchange points for coupons, the others give from a fixed stock.
                val countKey = if (challengeType == ChallengeManager.ChallengeType.LOCAL.typeCode) R.string.reward_count_key_coupon
                else R.string.reward_count_key_available
                // The label and the remaining count are joined by one space, so a count of 5 shows
                // as the label followed by " 5".
                Text(
                    text = "${stringResource(countKey)} ${rewardData.REWARD_REMAIN_COUNT}",
                    color = colorResource(R.color.warm_grey),
                    style = TextStyleBody02()
                )
            }
            // The button is enabled only when all three checks pass. For example, an earned reward
            // is disabled even when REWARD_PROGRESS_STATUS is true.
            val enabled = rewardData.REWARD_PROGRESS_STATUS && !rewardData.REWARD_EARNED && !rewardData.IS_EXPIRED
            Button(
                onClick = { onClick(SimpleClickAction.GET, rewardData, position) },
                enabled = enabled,
                shape = RoundedCornerShape(6.dp),
                contentPadding = PaddingValues(horizontal = 12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.clear_blue))
            ) {
                Text(
                    text = stringResource(
                        when {
                            // Earned is checked before expired, so a reward that is both shows the
                            // completed label. A reward with REWARD_PROGRESS_STATUS false that is
                            // neither earned nor expired still shows the get label, but the button
                            // is disabled.
                            rewardData.REWARD_EARNED -> R.string.reward_button_get_complete
                            rewardData.IS_EXPIRED -> R.string.reward_button_not_exist
                            else -> R.string.reward_button_get
                        }
                    ),
                    style = TextStyleTitle02()
                )
            }
        }
    }
}

/**
 * A gift-box row: image, where the reward came from, its title and how long it can be used. A
 * certificate shows its additional title instead of the period; drawn rewards show whether the
 * draw is still waiting or was not won. Tapping the row reports MENU with [index].
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun RewardItem(
    reward: ChallengeRewardsData,
    callback: (SimpleClickAction, ChallengeRewardsData, Int) -> Unit,
    index: Int,
    isCertificate: Boolean,
    isDrawPicked: Boolean,
    isDrawWaiting: Boolean = false
) {
    // The whole row reports MENU with the caller's index. There is no separate button here.
    OutlinedCard(
        onClick = { callback(SimpleClickAction.MENU, reward, index) },
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(10.dp),
        colors = CardDefaults.outlinedCardColors(containerColor = Color.White),
        border = BorderStroke(1.dp, colorResource(R.color.pale_grey))
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            val image = reward.REWARD_IMG_URL?.takeIf { it.isNotEmpty() } ?: reward.REWARD_IMGPATH_MAIN
            GlideImage(
                model = WalkOnNet.fileUrl(image),
                contentDescription = reward.REWARD_TITLE,
                modifier = Modifier
                    .size(64.dp)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )
            Column(modifier = Modifier.weight(1f)) {
                // REWARD_SOURCE_NAME is used when it is non-empty, otherwise CHALLENGE_TITLE. The
                // line is skipped only when both are empty.
                val source = reward.REWARD_SOURCE_NAME.ifEmpty { reward.CHALLENGE_TITLE }
                if (source.isNotEmpty()) {
                    Text(text = source, color = colorResource(R.color.warm_grey), style = TextStyleBody02(), maxLines = 1)
                }
                Text(
                    text = reward.REWARD_TITLE,
                    color = colorResource(R.color.gray_g_900),
                    style = TextStyleTitle01(),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // The branches are checked in order, so a certificate always shows
                // ADDITIONAL_TITLE even when draw flags are set. A waiting draw takes priority
                // over the not-won text. The use period is shown only when none of these apply.
                val sub = when {
                    isCertificate -> reward.ADDITIONAL_TITLE ?: ""
                    isDrawPicked && isDrawWaiting -> stringResource(R.string.reward_draw_waiting)
                    isDrawPicked -> stringResource(R.string.reward_draw_not_won)
                    // REWARD_USE_ETIME is treated as seconds and multiplied by 1000 to get the
                    // milliseconds Date expects, so 86400 becomes 86400000. The date is formatted
                    // in the device's default time zone, and a value of zero or less shows no
                    // period.
                    reward.REWARD_USE_ETIME > 0 -> stringResource(
                        R.string.reward_use_until,
                        java.text.SimpleDateFormat("yyyy.MM.dd", java.util.Locale.KOREA)
                            .format(java.util.Date(reward.REWARD_USE_ETIME * 1000))
                    )
                    else -> ""
                }
                // An empty result hides the line. Only a waiting draw is coloured clear_blue, and
                // every other line is warm_grey.
                if (sub.isNotEmpty()) {
                    Text(
                        text = sub,
                        color = colorResource(if (isDrawPicked && isDrawWaiting) R.color.clear_blue else R.color.warm_grey),
                        style = TextStyleBody02()
                    )
                }
            }
        }
    }
}
