/*
 * Draws two parts of a challenge's cover screen: a stack of message cards and a progress header
 * with an optional bar. ChallengeMessages builds up to three cards from the challenge's cover
 * texts. It asks the view model for each card's icon and line limit using the challenge type and a
 * fixed slot number from 1 to 3. ChallengeProgress reads a nullable progress summary from a
 * Compose State, so it recomposes whenever that state changes. Its label, text and bar colors all
 * depend on whether the summary's status equals the ongoing type code.
 */
package com.melranor.walkon.v2.page.challenge

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.api.response.MyChallengeData
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberM01

/**
 * A card is emitted only when its text is non-null and non-empty, so a challenge with no cover
 * texts still takes the 18dp top padding but shows no cards. The slot numbers passed to the view
 * model belong to each slot, not to each visible card. For example, when COVER_INFO is empty, the
 * reward card is drawn first but still asks for slot 2's icon and line limit.
 */
@Composable
fun ChallengeMessages(
    viewModel: ChallengeHomeViewModel,
    challenge: MyChallengeData
) {
    // 챌린지 메시지 카드들 - 상단 패딩 18dp, 카드 사이 간격 6dp
    Column(
        modifier = Modifier.padding(top = 18.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 첫 번째 항목
        challenge.COVER_INFO?.let { coverInfo ->
            if (coverInfo.isNotEmpty()) {
                // 안내 메시지
                ChallengeMessageCard(
                    coverInfo,
                    viewModel.getIconResourceId(challenge.CHALLENGE_TYPE, 1),
                    viewModel.getMaxLines(challenge.CHALLENGE_TYPE, 1)
                )
            }
        }

        // 두 번째 항목 (오디오 챌린지가 아닌 경우에만 표시)
        if (challenge.CHALLENGE_TYPE != ChallengeManager.ChallengeType.AUDIO.typeCode) {
            // For the audio challenge type this block is skipped, so any reward text is never
            // shown even when present.
            challenge.COVER_REWARD?.let { coverReward ->
                if (coverReward.isNotEmpty()) {
                    // 보상 메시지
                    ChallengeMessageCard(
                        coverReward,
                        viewModel.getIconResourceId(challenge.CHALLENGE_TYPE, 2),
                        viewModel.getMaxLines(challenge.CHALLENGE_TYPE, 2)
                    )
                }
            }
        }

        // 세 번째 항목
        challenge.COVER_AD?.let { coverAd ->
            if (coverAd.isNotEmpty()) {
                // 광고 메시지
                ChallengeMessageCard(
                    coverAd,
                    viewModel.getIconResourceId(challenge.CHALLENGE_TYPE, 3),
                    viewModel.getMaxLines(challenge.CHALLENGE_TYPE, 3)
                )
            }
        }
    }
}

/**
 * 챌린지 진행률 표시 컴포넌트
 */
@Composable
fun ChallengeProgress(
    progress: State<ChallengeHomeRepository.ProgressSummary?>
) {
    // Returning here emits nothing, not even the 20dp top padding, until the State holds a
    // non-null summary. Reading value here also makes this composable recompose whenever the State
    // changes.
    val summary = progress.value ?: return

    // 진행 중인 상태인지 여부
    val isOngoing = summary.status == ChallengeManager.StatusFilterType.ONGOING.typeCode

    // 진행률 섹션: 진행률, 단위, 인디케이터
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp), // 헤더와 인디케이터 사이 gap 8dp
        horizontalAlignment = Alignment.Start
    ) {
        // 헤더: 진행률 라벨 (왼쪽) - 진행률 텍스트 (오른쪽)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 왼쪽: 진행률 라벨 (기본값 "달성률")과 선택적 아이콘
            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The fallback applies only when progressKey is null; an empty string is kept and
                // drawn as an empty label.
                val progressKey = summary.progressKey ?: "달성률"
                Text(
                    text = progressKey,
                    color = colorResource(R.color.gray_g_900),
                    style = TextStyleNumberM01()
                )

                // 필요한 경우 아이콘 표시
                if (summary.showIcon()) {
                    // A null contentDescription leaves the icon out of accessibility
                    // announcements. Color.Unspecified keeps the drawable's own colors instead of
                    // tinting it.
                    Icon(
                        painter = painterResource(R.drawable.icon_challenge_mileage),
                        contentDescription = null,
                        tint = Color.Unspecified
                    )
                }
            }

            // 오른쪽: 진행률 텍스트
            if (summary.requiresUnit()) {
                // 단위 표시: 진행 중이면 진행률만 파란색, 단위는 warm_grey
                val annotatedString = buildAnnotatedString {
                    // 진행 중이면 진행률 숫자만 blue
                    withStyle(SpanStyle(
                        color = colorResource(
                            if (isOngoing) R.color.clear_blue
                            else R.color.warm_grey
                        )
                    )) {
                        // This span overrides the outer Text color for the number only. When the
                        // challenge is not ongoing, both spans end up warm_grey, so the text looks
                        // like one color.
                        append(summary.progressText)
                    }
                    // 단위는 기본 텍스트 색 (warm_grey)
                    append(summary.progressUnit)
                }
                // The color given here is what the unit span uses, because only the progress span
                // carries its own style.
                Text(
                    text = annotatedString,
                    color = colorResource(R.color.warm_grey),
                    style = TextStyleNumberM01()
                )
            } else {
                // 그 외: 전체 텍스트 동일 색상
                Text(
                    text = summary.progressText,
                    color = colorResource(
                        if (isOngoing) R.color.clear_blue
                        else R.color.warm_grey
                    ),
                    style = TextStyleNumberM01()
                )
            }
        }

        // The lambda turns summary.progress into the fraction the bar fills, where 0.5 fills half
        // the width, so progress is expected to already be on a 0-to-1 scale. The 100dp corner
        // radius is larger than the 6dp height, which rounds both ends fully. An ongoing challenge
        // gets a blue bar; any other status gets blue_gray_bg_400 over the same track.
        if (!summary.hideIndicator()) {
            // 프로그레스 인디케이터 (progress bar)
            LinearProgressIndicator(
                progress = { summary.progress.toFloat() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(RoundedCornerShape(100.dp)),
                color = colorResource(
                    if (isOngoing) R.color.clear_blue else R.color.blue_gray_bg_400
                ),
                trackColor = colorResource(R.color.background_bkg_04),
                strokeCap = StrokeCap.Round
            )
        }
    }
}
