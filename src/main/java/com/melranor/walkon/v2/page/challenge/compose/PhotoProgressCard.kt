/*
 * Draws progress cards for a challenge. Each is an outlined white card with 10 dp corners, 2 dp
 * elevation and 16 dp top padding, holding a header row of icon, title and a count that is
 * clear_blue when isActive and warm_grey otherwise. The public PhotoProgressCard reads PHOTO_CERT,
 * builds a day-and-hour limit line into a StringBuilder and passes it to
 * PhotoProgressCardLimitText inside a LinearInfoButton. The private diary card builds the same
 * kind of line from DHA.DHA_CERT through infoRankingContent, whose callbacks fill one shared
 * builder. The badge card shows only a count over a goal, and the diary and badge cards keep their
 * column click disabled.
 */
package com.melranor.walkon.v2.page.challenge.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.melranor.walkon.R
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberL02


/**
 * Diary card: the header count comes from DHA.DHA_CERT, and a limit line sits below the header
 * unless the diary can be certified at any hour on all seven days. isActive only decides the count
 * color.
 */
@Composable
private fun ColumnScope.DiaryProgressCard(
	challenge: ChallengeInDetailData,
	isActive: Boolean, // 스텝, 결과가 갱신되었는지 여부
	onClickBadgeAuth: () -> Unit,
) {
	// Remembered so the same interaction source survives recomposition; with indication null, no
	// ripple is drawn on press.
	val interactionSource = remember { MutableInteractionSource() }
	val shape = RoundedCornerShape(10.dp)
	val containerColor = colorResource(R.color.white)
	val cardColors =
        CardDefaults.outlinedCardColors(containerColor = containerColor)
	val cardElevation = CardDefaults.outlinedCardElevation(
		defaultElevation = 2.dp,
	)

	Card(
		modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth(),
		shape = shape,
		colors = cardColors,
		elevation = cardElevation
	) {
		// The clickable has enabled = false, so a tap on this column does not call
		// onClickBadgeAuth.
		Column(
			modifier = challengeCardModifier
                .clickable(
					interactionSource = interactionSource,
					indication = null,
					enabled = false,
					onClick = { onClickBadgeAuth.invoke() }
				),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			// title
			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.SpaceBetween,
				verticalAlignment = Alignment.CenterVertically
			) {
				// title
				Row(
					verticalAlignment = Alignment.CenterVertically,
					horizontalArrangement = Arrangement.spacedBy(12.dp)
				) {
					Image(
						painter = painterResource(id = R.drawable.icon_illu_diary_48),
						contentDescription = null
					)
					Text(
						text = stringResource(R.string.challenge_progress_diary),
						color = colorResource(R.color.gray_g_900),
						style = TextStyleHeading03()
					)
				}

				// diary count
				Row(
					verticalAlignment = Alignment.CenterVertically,
					horizontalArrangement = Arrangement.spacedBy(8.dp)
				) {
					// A DHA_CERT_COUNT of 3 renders as "3회".
					Text(
						text = "${challenge.DHA.DHA_CERT.DHA_CERT_COUNT}회",
                        color = if (isActive) {
                            colorResource(R.color.clear_blue)
                        } else {
                            colorResource(R.color.warm_grey)
                        },
						style = TextStyleNumberL02()
					)

					Image(
						painter = painterResource(id = R.drawable.icon_link_right_arrow_14),
						contentDescription = null
					)
				}
			}

			// info
            val context = LocalContext.current
            // A DAY list of size 7 is read as every day; any other size lists the days one by one.
            val dayCount = challenge.DHA.DHA_CERT.DAY.size
            val startHour = challenge.DHA.DHA_CERT.CERTIFICATE_START_TIME
            val endHour = challenge.DHA.DHA_CERT.CERTIFICATE_END_TIME
            // The first branch shows nothing when all seven days are set and the window is 0 to 24
            // or 0 to 0, both read as the whole day. Every other mix, including an empty DAY,
            // takes the else branch and renders a LinearInfoButton.
            when {
                (dayCount == 7 && startHour == 0 && endHour == 24) ||
                        (dayCount == 7 && startHour == 0 && endHour == 0) -> {
                    // 매일 상시
                }
                else -> {
                    // onSimpleClick is an empty lambda here, while the photo card passes its own
                    // handler to the same button.
                    LinearInfoButton(
                        topPadding = 10.dp,
                        onSimpleClick = {},
                        clickAction = SimpleClickAction.RANKING,
                        containsLink = false,
                        textComposable = { infoRankingContent(
                            day = { info ->
                                when {
                                    // For one to six days, each entry goes through a fresh
                                    // PhotoProgressCardDateFormatter, and the results are joined
                                    // in DAY's own order without sorting. With zero days, neither
                                    // branch matches and the day part stays empty.
                                    0 < dayCount && dayCount <= 6 -> {
                                        val days = challenge.DHA.DHA_CERT.DAY.map { PhotoProgressCardDateFormatter(context)(it) }
                                        info.append(days.joinToString(", "))
                                    }
                                    dayCount == 7 -> {
                                        info.append("매일")
                                    }
                                }
                            },
                            meta = { info ->
                                if (startHour != 0 || (endHour != 24 && endHour != 0)) {
                                    // The time part is added only when the window is not 0 to 24
                                    // or 0 to 0, and four spaces separate it from the days. For
                                    // example, start 7 and end 18 give "    07:00 - 18:00".
                                    info.append("    ")
                                        .append(
                                            when {
                                                // Hours 0–9 get a leading zero, so 7 becomes
                                                // "07:00". Hours from 10 print as they are, so 18
                                                // becomes "18:00".
                                                startHour <= 9 -> "0$startHour:00"
                                                else -> "${startHour}:00"
                                            }
                                        )
                                        .append(" - ")
                                        .append(
                                            when {
                                                // The end hour follows the same padding as the
                                                // start, so a window of 22 to 6 reads "22:00 -
                                                // 06:00".
                                                endHour <= 9 -> "0$endHour:00"
                                                else -> "${endHour}:00"
                                            }
                                        )
                                }
                            }
                        ) }
                    )
                }
            }

            // common bottom line
			Spacer(modifier = Modifier.height(20.dp))
		}
	}
}

/**
 * Badge card: it has the same outlined card and header layout as the diary card, but no info line
 * below the header.
 */
@Composable
private fun ColumnScope.BadgeProgressCard(
	challenge: ChallengeInDetailData,
	isActive: Boolean, // 스텝, 결과가 갱신되었는지 여부
	onClickBadgeAuth: () -> Unit,
) {
	val interactionSource = remember { MutableInteractionSource() }
	val shape = RoundedCornerShape(10.dp)
	val containerColor = colorResource(R.color.white)
	val cardColors =
        CardDefaults.outlinedCardColors(containerColor = containerColor)
	val cardElevation = CardDefaults.outlinedCardElevation(
		defaultElevation = 2.dp,
	)

	Card(
		modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth(),
		shape = shape,
		colors = cardColors,
		elevation = cardElevation
	) {
		// Modifier.then(challengeCardModifier) yields the same chain as starting from
		// challengeCardModifier, and the click is disabled as in the diary card.
		Column(
			modifier = Modifier
				.then(challengeCardModifier)
				.clickable(
					interactionSource = interactionSource,
					indication = null,
					enabled = false,
					onClick = { onClickBadgeAuth.invoke() }
				),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.SpaceBetween,
				verticalAlignment = Alignment.CenterVertically
			) {
				// title
				Row(
					verticalAlignment = Alignment.CenterVertically,
					horizontalArrangement = Arrangement.spacedBy(12.dp)
				) {
					Image(
						painter = painterResource(id = R.drawable.icon_illu_badge_48),
						contentDescription = null
					)
					Text(
						text = stringResource(R.string.challenge_progress_badge),
						color = colorResource(R.color.gray_g_900),
						style = TextStyleHeading03()
					)
				}
				// badge count/goal
				Row(
					verticalAlignment = Alignment.CenterVertically,
					horizontalArrangement = Arrangement.spacedBy(8.dp)
				) {
					// The count reads BADGE_CERT_COUNT over BADGE_GOAL, so 2 of 5 shows "2/5".
					Text(
						text = "${challenge.BADGE_CERT.BADGE_CERT_COUNT}/${challenge.BADGE_CERT.BADGE_GOAL}",
						color = colorResource(
                            if (isActive) R.color.clear_blue else R.color.warm_grey
                        ),
						style = TextStyleNumberL02()
					)

					Image(
						painter = painterResource(id = R.drawable.icon_link_right_arrow_14),
						contentDescription = null
					)
				}
			}

			// common bottom line
			Spacer(modifier = Modifier.height(20.dp))
		}
	}
}

/**
 * Public card for photo certification. onSimpleClick reaches both the column click, through
 * PhotoProgressCardAction, and the info button below the header.
 */
@Composable
fun PhotoProgressCard(
	challenge: ChallengeInDetailData,
    isActive: Boolean,
    onSimpleClick: (SimpleClickAction) -> Unit,
	onClickPostChallengePhotoAuth: () -> Unit
) {
	val interactionSource = remember { MutableInteractionSource() }
	val shape = RoundedCornerShape(10.dp)
	// Uses Color.White directly, where the other two cards read R.color.white.
	val containerColor = Color.White
	val cardColors =
        CardDefaults.outlinedCardColors(containerColor = containerColor)
	val cardElevation = CardDefaults.outlinedCardElevation(
		defaultElevation = 2.dp,
	)

	Card(
		modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
		shape = shape,
		colors = cardColors,
		elevation = cardElevation
	) {
		// Unlike the diary and badge cards, this click is enabled. The handler is whatever
		// PhotoProgressCardAction gives for this challenge, and it is rebuilt on every recomposition.
		Column(
			modifier = challengeCardModifier
				.clickable(
					interactionSource = interactionSource,
					indication = null,
					onClick = PhotoProgressCardAction(
                        challenge = challenge,
                        onClickPostChallengePhotoAuth = { onClickPostChallengePhotoAuth.invoke() },
                        onSimpleClick = { onSimpleClick.invoke(it) }
                    )
				),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			// title
			Row(
				modifier = Modifier.fillMaxWidth(),
				horizontalArrangement = Arrangement.SpaceBetween,
				verticalAlignment = Alignment.CenterVertically
			) {
				// title
				Row(
					verticalAlignment = Alignment.CenterVertically,
					horizontalArrangement = Arrangement.spacedBy(12.dp)
				) {
					Image(
						painter = painterResource(id = R.drawable.icon_illu_motion_camera_48),
						contentDescription = null
					)
					Text(
						text = stringResource(R.string.challenge_progress_photo),
						color = colorResource(R.color.gray_g_900),
						style = TextStyleHeading03()
					)
				}

				// photo count
				Row(
					verticalAlignment = Alignment.CenterVertically,
					horizontalArrangement = Arrangement.spacedBy(8.dp)
				) {
					// A PHOTO_CERT_COUNT of 4 shows "4회".
					Text(
						text = "${challenge.PHOTO_CERT.PHOTO_CERT_COUNT}회",
						color = colorResource(
                            if (isActive) {
                                R.color.clear_blue
                            } else {
                                R.color.warm_grey
                            }
                        ),
						style = TextStyleNumberL02()
					)

					Image(
						painter = painterResource(id = R.drawable.icon_link_right_arrow_14),
						contentDescription = null
					)
				}
			}

			// info
            val context = LocalContext.current
            // DAY supports sortedArray, so it is an array of comparable values, and its size
            // decides the day text.
            val day = challenge.PHOTO_CERT.DAY
            val start = challenge.PHOTO_CERT.CERTIFICATE_START_TIME
            val end = challenge.PHOTO_CERT.CERTIFICATE_END_TIME
            // info.day
            when {
                // 매일 상시
                (day.size == 7 && start == 0 && end == 24) -> {
                    // skip
                }
                else -> {
                    // Only seven days with a 0 to 24 window is skipped. Unlike the diary card,
                    // seven days with 0 to 0 still reach this branch and show "매일" with no time.
                    val info = StringBuilder()
                    if (day.size == 7) {
                        info.append("매일")
                    } else {
                        // Days are sorted before formatting, so the text follows sorted order
                        // whatever order DAY arrives in. An empty DAY appends an empty string, and
                        // more than seven days append nothing.
                        if (day.size < 7) {
                            // show day only
                            info.append(
                                day
                                    .sortedArray()
                                    .joinToString(", ") { PhotoProgressCardDateFormatter(context)(it) }
                            )
                        }
                    }
                    info.apply {
                        // info.time
                        if (start != 0 || !(end == 24 || end == 0)) {
                            // Two spaces separate the days from the time here, against four in the
                            // diary card. getHourPrefix pads each hour, so start 7 and end 18 give
                            // "  07:00 - 18:00". With no days, the text begins with those two
                            // spaces.
                            info.append("  ").append(getHourPrefix(start))
                                .append(start).append(":00")
                                .append(" - ").append(getHourPrefix(end))
                                .append(end).append(":00")
                        }
                    }
                    // render info
                    LinearInfoButton(
                        topPadding = 10.dp,
                        onSimpleClick = onSimpleClick,
                        clickAction = SimpleClickAction.RANKING,
                        containsLink = false,
                        textComposable = {
                            PhotoProgressCardLimitText(info, this@Column)()
                        }
                    )
                }
            }

			// common bottom line
			Spacer(modifier = Modifier.height(20.dp))
		}
	}
}

// Builds the info line from its day part, then its time part, and shows it the way the photo card
// shows its limit text.
@Composable
private fun ColumnScope.infoRankingContent(
	day: (StringBuilder) -> Unit,
	meta: (StringBuilder) -> Unit,
) {
	// A fresh builder is made on each call, so text from an earlier composition never carries
	// over.
	val info = StringBuilder()
	day(info)
	meta(info)
	// The composed column scope is passed on with the text, and the built object is invoked at
	// once to emit it.
	PhotoProgressCardLimitText(info, this)()
}

// A leading zero for one-digit hours, so 6 is shown as "06:00".
private fun getHourPrefix(hour: Int): String = if (hour < 10) "0" else ""
