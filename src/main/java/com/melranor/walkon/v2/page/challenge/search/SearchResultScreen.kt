/*
 * Builds the Compose UI for the challenge search results: a Scaffold screen that collects state
 * flows from ChallengeSearchResultViewModel, shows a horizontal row of attended challenges above a
 * vertical list of other challenges, and falls back to an empty-state view. Each card hands the
 * tapped BaseChallengeData back, unchanged, through the onItemClick callback passed down from
 * SearchResultScreen. Small tag composables pick their labels and colours from the type and status
 * codes in ChallengeManager's enums. The only state these functions keep is remembered interaction
 * sources; everything else comes from parameters or the view model.
 */
package com.melranor.walkon.v2.page.challenge.search

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeInfoApplicant
import com.melranor.walkon.v2.page.challenge.InfoDivider
import com.melranor.walkon.v2.task.ChallengeManager.ChallengeType
import com.melranor.walkon.v2.task.ChallengeManager.StatusFilterType
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.BaseChallengeData
import com.melranor.walkon.v2.utils.view.compose.LoadProgressIndicator
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading04
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberS01
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberXS01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02

/**
 * Vertical card for one challenge in the main list: a square image, a title of up to two lines, an
 * attendance row and a type tag. The whole column is clickable with the default ripple, unlike the
 * horizontal cards, and the caller's modifier supplies the outer padding (SearchResultScreen
 * passes 24.dp horizontal).
 */
@Composable
fun BaseChallengeItem(
    challenge: BaseChallengeData,
    onItemClick: (BaseChallengeData) -> Unit,
    modifier: Modifier
) {
    Column(
        modifier = modifier.clickable {
            onItemClick(challenge)
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // aspectRatio(1f) placed before fillMaxWidth makes the image a square as wide as the card.
        // The border and the clip use the same 12.dp corner shape so that the outline and the
        // image corners match, and Crop fills the square by cutting off any overflow.
        GlideImage(
            model = WalkOnNet.fileUrl(challenge.CHALLENGE_IMGPATH_MAIN),
            contentDescription = challenge.CHALLENGE_TITLE,
            modifier = Modifier
                .aspectRatio(1f)
                .fillMaxWidth()
                .border(1.dp, colorResource(id = R.color.background_bkg_04), RoundedCornerShape(12.dp))
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop
        )

        Text(
            text = challenge.CHALLENGE_TITLE,
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 8.dp),
            color = colorResource(id = R.color.gray_g_900),
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Start,
            maxLines = 2,
            style = TextStyleTitle02()
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The second argument is false here, while ParticipatingChallengeItem passes true for
            // the same call.
            ChallengeInfoApplicant(challenge.CHALLENGE_ATTEND_COUNT, false)
            // The divider and place label appear only when REGION_FILTER_STATUS is exactly 1; any
            // other value (0, 2, ...) leaves the attendance count on its own.
            if (challenge.REGION_FILTER_STATUS == 1) {
                InfoDivider()
                ChallengeInfoPlace()
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This card shows only the type tag; status tags are drawn in
            // ParticipatingChallengeItem.
            ChallengeTypeTag(challenge.CHALLENGE_TYPE)

        }
    }
}

/**
 * Small label pairing a place icon with the localized location-confirmation text.
 * Color.Unspecified as the tint keeps the icon's own colours instead of the default content tint.
 */
@Composable
fun ChallengeInfoPlace() {
    Row(
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(painter = painterResource(id = R.drawable.icon_illu_place_gray_18),
            contentDescription = null,
            tint = Color.Unspecified
        )
        Text(
            text = stringResource(id = R.string.location_confirmation),
            color = colorResource(id = R.color.brownish_grey),
            style = TextStyleNumberS01()
        )
    }
}

/**
 * Red chip with a gift box icon and the reward label. The icon carries the 8.dp start padding and
 * the text carries the 8.dp end padding, so together they give an even inset, with the 4.dp
 * spacedBy gap between them.
 */
@ExperimentalMaterial3Api
@Composable
fun ChallengeRewardTag() {
    Row(
        modifier = Modifier.background(colorResource(id = R.color.chip_red_background), RoundedCornerShape(4.dp)),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(painter = painterResource(id = R.drawable.icon_illu_giftbox_18),
            contentDescription = null,
            modifier = Modifier.padding(start = 8.dp),
            tint = Color.Unspecified
        )
        Text(
            text = stringResource(id = R.string.challenge_tag_reward),
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 4.dp,
                    end = 8.dp,
                    bottom = 4.dp
                ),
            color = colorResource(id = R.color.chip_red_text),
            style = TextStyleNumberXS01()
        )
    }
}

/**
 * Chip whose background and text colours follow the status code: ONGOING is blue, UPCOMING is
 * green, FINISHED is grey, and any other code takes the else branches. The label comes from
 * StatusFilterType.getTypeName and is blank when that returns null. ParticipatingChallengeItem
 * checks showStatus before calling this, so only the three known codes reach it from there.
 */
@ExperimentalMaterial3Api
@Composable
fun ChallengeStatusTag(status: Int) {
    Row(
        modifier = Modifier.background((when (status) {
            StatusFilterType.ONGOING.typeCode -> {
                colorResource(id = R.color.chip_blue_background)
            }

            StatusFilterType.UPCOMING.typeCode -> {
                colorResource(id = R.color.chip_green_background)
            }

            StatusFilterType.FINISHED.typeCode -> {
                colorResource(id = R.color.pale_grey)
            }

            else -> {
                colorResource(id = R.color.pale_grey)
            }
        }), RoundedCornerShape(4.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = StatusFilterType.getTypeName(status) ?: "",
            modifier = Modifier
                .padding(
                    start = 8.dp,
                    top = 4.dp,
                    end = 8.dp,
                    bottom = 4.dp
                ),
            color = (when (status) {
                StatusFilterType.ONGOING.typeCode -> {
                    colorResource(id = R.color.clear_blue)
                }

                StatusFilterType.UPCOMING.typeCode -> {
                    colorResource(id = R.color.chip_green_text)
                }

                StatusFilterType.FINISHED.typeCode -> {
                    colorResource(id = R.color.gray_g_750)
                }

                else -> {
                    colorResource(id = R.color.pale_grey)
                }
            }),
            style = TextStyleNumberXS01()
        )
    }
}

/**
 * True only for the three codes that ChallengeStatusTag has specific colours for. For example,
 * ONGOING's typeCode gives true, and any code outside the three gives false, so no status tag is
 * drawn.
 */
fun showStatus(status: Int): Boolean {
    return (status == StatusFilterType.ONGOING.typeCode || status == StatusFilterType.UPCOMING.typeCode || status == StatusFilterType.FINISHED.typeCode)
}

/**
 * Grey chip showing the name from ChallengeType.getChallengeTypeName. When the code has no name,
 * it falls back to a fixed string literal rather than a string resource, so that fallback is not
 * localized.
 */
@ExperimentalMaterial3Api
@Composable
fun ChallengeTypeTag(type: Int) {
    Row(
        modifier = Modifier.background(colorResource(id = R.color.pale_grey), RoundedCornerShape(4.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = ChallengeType.getChallengeTypeName(type) ?: "워크온챌린지",
            modifier = Modifier
                .padding(
                    start = 8.dp,
                    top = 4.dp,
                    end = 8.dp,
                    bottom = 4.dp
                ),
            color = colorResource(id = R.color.gray_g_750),
            style = TextStyleNumberXS01()
        )
    }
}

/**
 * Full-width section heading, inset 24.dp at the sides and top and 16.dp at the bottom.
 */
@Composable
fun ChallengesTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 24.dp,
                top = 24.dp,
                end = 24.dp,
                bottom = 16.dp
            ),
        color = colorResource(id = R.color.gray_g_900),
        style = TextStyleHeading04()
    )
}

/**
 * Full-screen white empty state, with an illustration centred above a message that quotes the
 * searched keyword.
 */
@Composable
fun EmptyResult(keyword: String) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.program_illust_empty),
                contentDescription = null

            )
            // The keyword is highlighted, followed by the "no result" message
            val string = buildAnnotatedString {
                withStyle(style = SpanStyle(color = colorResource(id = R.color.clear_blue))) {
                    // The trailing space separates the keyword from the message. For example, the
                    // keyword "walk" becomes "walk " in clear_blue, followed by the resource text.
                    append("$keyword ")
                }
                // This span has no style of its own, so it takes the gray_g_750 colour set on the
                // Text below.
                append(stringResource(id = R.string.search_result_empty))
            }
            Text(
                text = string,
                modifier = Modifier
                    .padding(
                        horizontal = 0.dp,
                        vertical = 12.dp,
                    ),
                color = colorResource(id = R.color.gray_g_750),
                textAlign = TextAlign.Center,
                style = TextStyleTitle01()
            )
        }

    }
}

/**
 * Tall promotional card, 220.dp wide. The 0.598 aspect ratio makes it about 220 / 0.598 ≈ 367.9.dp
 * high. Clicks use indication = null, so there is no ripple, and the interaction source is
 * remembered so the same instance survives recomposition.
 */
@Composable
fun MainAdItem(challenge: BaseChallengeData, onItemClick: (BaseChallengeData) -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .width(220.dp)
            .aspectRatio(0.598f)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    onItemClick(challenge)
                }
            ),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The image is skipped when the path is null or empty, so the Box has nothing behind the
        // white text in that case.
        if (!challenge.CHALLENGE_IMGPATH_MAIN.isNullOrEmpty()) {
            GlideImage(
                model = WalkOnNet.fileUrl(challenge.CHALLENGE_IMGPATH_MAIN),
                contentDescription = "cardImage",
                modifier = Modifier
                    .fillMaxSize()
                    .border(1.dp, colorResource(id = R.color.background_bkg_04), RoundedCornerShape(12.dp))
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop
            )
        }

        // The Box's BottomCenter alignment places this column at the bottom of the card, so the
        // type label and the title sit over the lower part of the image.
        Column(
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 24.dp
                ),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Type label on a translucent dark chip. A null name gives an empty string, which
            // shrinks the chip to just its padding.
            Text(
                text = ChallengeType.getChallengeTypeName(challenge.CHALLENGE_TYPE) ?: "",
                modifier = Modifier
                    .background(color = colorResource(id = R.color.gray_g_900_opacity_5), shape = RoundedCornerShape(4.dp))
                    .padding(
                        horizontal = 8.dp,
                        vertical = 4.dp
                    ),
                color = Color.White,
                style = TextStyleNumberS01(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // White title of up to five lines, ellipsized past that; a null title shows as empty.
            Text(
                text = challenge.CHALLENGE_TITLE ?: "",
                modifier = Modifier.fillMaxWidth(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 5,
                color = Color.White,
                style = TextStyleHeading03()
            )
        }
    }
}

/**
 * Horizontal card for an attended challenge. It uses the same 220.dp width and 0.598 ratio as
 * MainAdItem and stacks a square image, a period line, a title in the caller's text style, an
 * attendance row, and status and type tags.
 */
@Composable
fun ParticipatingChallengeItem(
    challenge: BaseChallengeData,
    onItemClick: (BaseChallengeData) -> Unit,
    textStyle: TextStyle
) {
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .width(220.dp)
            .aspectRatio(0.598f)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    onItemClick(challenge)
                }
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // size(220.dp) matches the card width, so the image is a square across the full card.
        GlideImage(
            model = WalkOnNet.fileUrl(challenge.CHALLENGE_IMGPATH_MAIN),
            contentDescription = challenge.CHALLENGE_TITLE,
            modifier = Modifier
                .size(220.dp)
                .border(1.dp, colorResource(id = R.color.background_bkg_04), RoundedCornerShape(12.dp))
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop
        )

        // Converts the start and end times separately with WalkOnV2Util.convertDatePeriod and
        // joins them with " - ". This runs on every composition, even for LOCAL challenges that
        // show fixed text instead.
        val dateInfo = WalkOnV2Util.convertDatePeriod(challenge.CHALLENGE_ATTEND_STIME) + " - " + WalkOnV2Util.convertDatePeriod(challenge.CHALLENGE_ATTEND_ETIME)

        // LOCAL challenges show a localized fixed period text; every other type shows the
        // converted date range.
        Text(
            text = if (challenge.CHALLENGE_TYPE == ChallengeType.LOCAL.typeCode) stringResource(id = R.string.challenge_local_period) else dateInfo,
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 16.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ),
            color = colorResource(id = R.color.brownish_grey),
            style = TextStyleNumberS01()
        )
        Text(
            text = challenge.CHALLENGE_TITLE,
            modifier = Modifier.padding(
                horizontal = 0.dp,
                vertical = 8.dp,
            ),
            color = colorResource(id = R.color.gray_g_900),
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Start,
            maxLines = 2,
            style = textStyle
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Same attendance row as in BaseChallengeItem, but with true as the second argument.
            ChallengeInfoApplicant(challenge.CHALLENGE_ATTEND_COUNT, true)
            if (challenge.REGION_FILTER_STATUS == 1) {
                InfoDivider()
                ChallengeInfoPlace()
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The status tag comes first and only for the three codes showStatus accepts; the type
            // tag is always added after it.
            if (showStatus(challenge.CHALLENGE_STATUS)) {
                ChallengeStatusTag(challenge.CHALLENGE_STATUS)
            }

            ChallengeTypeTag(challenge.CHALLENGE_TYPE)
        }
    }
}

/**
 * LazyRow of attended-challenge cards. The 24.dp start and end content padding lines the first and
 * last cards up with the 24.dp inset of the vertical list, and cards are 16.dp apart. The caller
 * supplies the bottom padding, and an empty list renders a row with no items.
 */
@Composable
fun ParticipatingChallenges(challenges: List<BaseChallengeData>, onItemClick: (BaseChallengeData) -> Unit, textStyle: TextStyle, bottomPadding: Dp) {
    LazyRow(
        contentPadding = PaddingValues(start = 24.dp, top = 0.dp, end = 24.dp, bottom = bottomPadding),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Items are addressed by index with no key, so they are identified by position in the
        // list.
        items(challenges.size) { index ->
            ParticipatingChallengeItem(challenges[index], onItemClick, textStyle)
        }
    }
}

/**
 * Root of the search result screen. It collects the result count, loading flag, returned flag and
 * both challenge lists from the view model and recomposes when any of them emits. When the count
 * is above zero, one LazyColumn shows the attended row as its first item, followed by the other
 * challenges. Otherwise the empty state appears only once a result has returned.
 */
@Composable
fun SearchResultScreen(
    viewModel: ChallengeSearchResultViewModel,
    keyword: String,
    onSimpleClick: (SimpleClickAction) -> Unit,
    onItemClick: (BaseChallengeData) -> Unit

) {
    val resultCount by viewModel.resultCount.collectAsState()
    // Kept as a State object instead of being unwrapped with by, because LoadProgressIndicator
    // receives the State itself.
    val isLoading = viewModel.isLoading.collectAsState()
    val resultReturned by viewModel.resultReturned.collectAsState()
    // The app bar title embeds the current count in parentheses; for example, a count of 3 ends
    // the title with "(3)".
    Scaffold(
        topBar = {
            BasicAppBar(onSimpleClick, "검색 결과 (${resultCount})")
        },
        content = { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.White),
                contentAlignment = Alignment.TopStart
            ) {
                // Both lists are collected inside the Box content, and each is passed whole to the
                // lazy list below.
                val attendingChallenges by viewModel.attendingChallenges.collectAsState()
                val otherChallenges by viewModel.otherChallenges.collectAsState()
                // The branch depends on resultCount, not on the list sizes. If the count is above
                // zero but attendingChallenges is empty, the first item is an empty row.
                if (resultCount > 0) {
                    LazyColumn(
                        modifier = Modifier.padding(paddingValues = innerPadding),
                        content = {
                            item {
                                // The whole attended row is a single item of the vertical list, so
                                // it scrolls away together with the list; 0.dp leaves no extra
                                // space below it.
                                ParticipatingChallenges(attendingChallenges, onItemClick, TextStyleTitle02(), 0.dp)
                            }
                            items(otherChallenges) { challenge ->
                                BaseChallengeItem(challenge, onItemClick, Modifier.padding(horizontal = 24.dp))
                            }
                        },
                    )
                } else {
                    // Until resultReturned is true, neither the list nor the empty state is shown,
                    // so nothing appears before the first response.
                    if (resultReturned)
                        EmptyResult(keyword)
                }

                // Composed last in the Box, so the indicator is drawn on top of the list or the
                // empty view.
                LoadProgressIndicator(isLoading)
            }
        }
    )
}
