/*
 * Renders the Jetpack Compose pieces of a challenge detail screen: the bottom action button, the
 * title and info block, the condition filters, the location map and the description sections.
 * InfoPage is the entry point; it collects the challenge and rewards flows from ChallengeViewModel
 * and decides which sections appear, then delegates to FilterBox, LocationBox and DescriptionItem.
 * User actions are not handled here; they are passed back up through callbacks such as
 * onSimpleClick, onMapClicked and onApply. Image viewing is coordinated through two MutableState
 * holders that the caller owns and DescriptionItem writes to. MapThumbnail is shared by the
 * location box and route-style maps, and its markerType selects the camera and overlay set.
 */
package com.melranor.walkon.v2.page.challenge.compose

import android.location.Location
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.CameraPosition
import com.naver.maps.map.compose.CameraPositionState
import com.naver.maps.map.compose.ExperimentalNaverMapApi
import com.naver.maps.map.compose.LineJoin
import com.naver.maps.map.compose.MapProperties
import com.naver.maps.map.compose.MapUiSettings
import com.naver.maps.map.compose.Marker
import com.naver.maps.map.compose.NaverMap
import com.naver.maps.map.compose.PathOverlay
import com.naver.maps.map.compose.PolylineOverlay
import com.naver.maps.map.compose.rememberCameraPositionState
import com.naver.maps.map.compose.rememberMarkerState
import com.naver.maps.map.overlay.OverlayImage
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import com.melranor.walkon.v2.page.challenge.RouteProgress
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.BaseDescriptionData
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.view.compose.LinkifyText
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody01
import com.melranor.walkon.v2.utils.view.compose.TextStyleCaption01
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading01
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberM01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02
import com.melranor.walkon.R
import java.util.ArrayList

/**
 * Maps a ChallengeManager status code to the label and enabled state of the bottom button and
 * forwards the challenge id to onApply. Ongoing-available and upcoming-available give enabled
 * buttons. Ongoing-wait, upcoming (already reserved) and finished give greyed, inert ones. Plain
 * ONGOING, or any code not listed, shows no button. For example, FINISHED renders a disabled
 * "참여하기", while ONGOING renders nothing at all.
 */
@Composable
fun AttendButton(id: String, status: Int, onApply: (String) -> Unit, clickState: State<Boolean>) {
    // Defaults to hidden, so a status code outside the when below produces no button.
    var showButton = false
    var buttonName = ""
    var isEnabled = false

    when(status) {
        // 진행 중이며 신청 가능 한 경우
        ChallengeManager.StatusFilterType.ONGOING_AVAILABLE.typeCode -> {
            showButton = true
            buttonName = "참여하기"
            isEnabled = true
        }
        // 이벤트 시작 전, 예약이 가능한 경우
        ChallengeManager.StatusFilterType.UPCOMING_AVAILABLE.typeCode -> {
            showButton = true
            buttonName = "예약하기"
            isEnabled = true
        }
        // 진행 중이지만 신청 불가 한 경우 - disable 상태로
        ChallengeManager.StatusFilterType.ONGOING_WAIT.typeCode -> {
            showButton = true
            buttonName = "참여 대기"
            isEnabled = false
        }
        // 예약 완료
        ChallengeManager.StatusFilterType.UPCOMING.typeCode -> {
            showButton = true
            buttonName = "예약 완료"
            isEnabled = false
        }
        // 이밴트가 종료 된 경우
        ChallengeManager.StatusFilterType.FINISHED.typeCode -> {
            showButton = true
            buttonName = "참여하기"
            isEnabled = false
        }
        // 진행 중인 경우 버튼을 표시하지 않는다
        ChallengeManager.StatusFilterType.ONGOING.typeCode -> {
            showButton = false
            buttonName = ""
            isEnabled = false
        }
    }

    // The id is captured in the click lambda here, so BottomButton stays unaware of which
    // challenge it serves.
    if (showButton) {
        BottomButton(clickState, isEnabled, buttonName) {
            onApply(id)
        }
    }
}

/**
 * Draws a full-width 52dp elevated button near the bottom of an 84dp box painted with the shared
 * background brush. The button's enabled flag is never passed to ElevatedButton, so it always
 * receives taps. The click is forwarded only when both clickState.value and isEnabled are true.
 * isEnabled also picks the container and text colours, so a disabled button looks grey but still
 * shows a press.
 */
@Composable
fun BottomButton(
    clickState: State<Boolean>,
    isEnabled: Boolean,
    buttonText: String,
    onClick: () -> Unit,
) {
    // The 12dp bottom padding, together with BottomCenter alignment, sits the 52dp button 12dp
    // above the box's lower edge; the rest of the 84dp is brush-filled space above it.
    Box(
        modifier = Modifier
            .height(84.dp)
            .background(buttonBackgroundBrush)
            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 12.dp),
        contentAlignment = Alignment.BottomCenter
    ) {

        ElevatedButton(
            onClick = {
                if (clickState.value && isEnabled) {
                    onClick()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp)
                .padding(start = 24.dp, end = 24.dp),
            colors = ButtonDefaults.elevatedButtonColors(
                containerColor = colorResource(
                    id = if (isEnabled)
                        R.color.clear_blue
                    else
                        R.color.pale_grey
                )
            ),
            elevation = ButtonDefaults.elevatedButtonElevation(defaultElevation = 8.dp),
            shape = RoundedCornerShape(10.dp),
        ) {
            Text(
                text = buttonText,
                color = if (isEnabled) Color.White else colorResource(id = R.color.reward_font_grey),
                style = TextStyleTitle02()
            )
        }
    }
}


/**
 * Shows one description section: a title, body text with links made clickable by LinkifyText, and
 * an optional image. The defaults create fresh states on each call, so a tap writes to throwaway
 * state unless the caller passes its own holders, as InfoPage does.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun DescriptionItem(
    description: BaseDescriptionData, spaceBetween: Dp,
    viewImagePath: MutableState<String?> = mutableStateOf(null), // load target image path
    loadImageViewer: MutableState<Boolean> = mutableStateOf(false)
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(spaceBetween)
    ) {
        Text(text = description.title, style = TextStyleHeading03(), color=colorResource(R.color.black))
        LinkifyText(description.description, color=colorResource(R.color.black), style = TextStyleBody01())

        // The image is shown only when the path is non-null and non-empty; otherwise the section
        // is text only.
        if (description.image != null && description.image!!.isNotEmpty()) {
            // The stored value is a relative path; WalkOnNet.fileUrl turns it into the URL that
            // Glide loads.
            val imgPath = WalkOnNet.fileUrl(description.image!!)
            GlideImage(
                model = imgPath,
                contentDescription = description.title,
                modifier = Modifier
                    .border(1.dp, colorResource(R.color.background_bkg_04), roundedShape10)
                    .clip(roundedShape10)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { // 뷰어를 불러온다
                        // Opens the viewer and hands it the raw relative path, not imgPath, so
                        // whoever observes viewImagePath must resolve the URL again.
                        loadImageViewer.value = true
                        viewImagePath.value = description.image
                    }
                ,
                contentScale = ContentScale.FillWidth,
            )
        }
    }
}

/**
 * Lists the participation conditions of a challenge. Community and group share one row, region has
 * its own row, and gender and age share a third. Callers decide beforehand whether any filter
 * exists, because this always draws the heading.
 */
@Composable
fun FilterBox(challenge: ChallengeInDetailData) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(text= stringResource(R.string.challenge_info_condition_title),
            Modifier.padding(0.dp, 0.dp, 0.dp, 4.dp), color=colorResource(R.color.black), style= TextStyleHeading03())

        // COMMUNITY_NAME is appended whenever either flag is set, so a group-only filter still
        // leads with the community name when one is present.
        if(challenge.CHALLENGE_COMMUNITY_FILTER || challenge.CHALLENGE_GROUP_FILTER) {
            val infoText = StringBuilder()
            infoText.append(challenge.COMMUNITY_NAME ?: "")
            if (challenge.CHALLENGE_GROUP_FILTER) {
                // The comma is added only if something precedes it. For example, community "A"
                // with group "B" gives "A, B", while a null community with group "B" gives just
                // "B".
                if (infoText.isNotEmpty()) infoText.append(", ")
                infoText.append(challenge.GROUP_NAME ?: "")
            }
            FilterItem(drawableId = R.drawable.icon_community_stroke_gray_20, text = infoText.toString())
        }

        if(challenge.CHALLENGE_EMD_FILTER) {
            FilterItem(drawableId = R.drawable.icon_location_stroke_gray_20, text = challenge.LOCATION_NAME)
        }

        // One row covers both gender and age. With only the age filter on, the text becomes the
        // gender-none string, then ", ", then AGE_TARGET.
        if(challenge.CHALLENGE_GENDER_FILTER || challenge.CHALLENGE_AGE_FILTER) {
            val infoText = StringBuilder()
            if(challenge.CHALLENGE_GENDER_FILTER) {
                // Only GENDER_TARGET == 1 counts as male; every other value, including 0, falls
                // through to the female label.
                if (challenge.GENDER_TARGET == 1) {
                    infoText.append(stringResource(R.string.challenge_info_filter_gender_male))
                } else {
                    infoText.append(stringResource(R.string.challenge_info_filter_gender_female))
                }
            } else {
                infoText.append(stringResource(R.string.challenge_info_filter_gender_none))
            }
            if(challenge.CHALLENGE_AGE_FILTER) {
                infoText.append(", ")
                infoText.append(challenge.AGE_TARGET)
            }
            FilterItem(drawableId = R.drawable.icon_member_stroke_gray_20, text = infoText.toString())
        }
    }
}


/**
 * Shows an icon and text clipped to three lines. A 더보기/접기 toggle appears only when the first
 * layout reported overflow, and it switches maxLines between 3 and Int.MAX_VALUE.
 */
@Composable
fun FilterItem(drawableId: Int, text: String) {
    // The three states are remembered without a key on text, so they persist for this call site
    // across recompositions.
    var overflowChecked = remember { mutableStateOf<Boolean>(false) }
    var isOverflown = remember { mutableStateOf(false) }
    var isExpanded = remember { mutableStateOf(false) }
    Row (verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        Image(
            painter = painterResource(id = drawableId),
            contentDescription = null,
            Modifier.padding(0.dp,2.dp,0.dp,0.dp)
        )
        Column(
            verticalArrangement = Arrangement.Top
        ) {
            // The overflow check runs only on the first layout. Once expanded, the text no longer
            // overflows, and re-measuring would set isOverflown to false and remove the collapse
            // button.
            Text(text = text, style = TextStyleBody01(),
                overflow = TextOverflow.Ellipsis,
                color = colorResource(R.color.gray_g_900),
                maxLines = if(isExpanded.value) { Int.MAX_VALUE } else { 3 },
                onTextLayout = { result ->
                    if(overflowChecked.value == false) {
                        isOverflown.value = result.hasVisualOverflow
                        overflowChecked.value = true
                    }
                })
            if(isOverflown.value) {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Button(
                        onClick = { isExpanded.value = !isExpanded.value },
                        Modifier.padding(0.dp),
                        colors =  ButtonDefaults.buttonColors(containerColor = colorResource(R.color.transparent)),
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        Row(modifier = Modifier.align(Alignment.CenterVertically).padding(0.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                            // The extra spaces in the collapse label appear to balance its width
                            // against the three-character expand label.
                            Text(text = if(isExpanded.value) "접기  " else "더보기", style= TextStyleBody01(), color = colorResource(R.color.gray_g_750))
                            Spacer(Modifier.width(5.dp))
                            Image(painter = painterResource(id = if(isExpanded.value) R.drawable.icon_upward_arrow_14 else R.drawable.icon_down_arrow_14), contentDescription = "expansionArrow", modifier = Modifier.size(18.dp).align(Alignment.CenterVertically))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws the white header card: the title, three info rows (participants, period, reward) and the
 * row of link buttons. Flags from the challenge decide which rows and buttons are active.
 */
@Composable
fun InfoBox(challenge: ChallengeInDetailData, onSimpleClick: (SimpleClickAction) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.padding(start = 24.dp, top = 32.dp, end = 24.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = challenge.CHALLENGE_TITLE ?: "",
                color = colorResource(id = R.color.gray_g_900),
                style = TextStyleHeading01()
            )

            Column(
                modifier = Modifier.padding(0.dp,16.dp,0.dp,0.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // 프로그램 참여자
                InfoItem(R.drawable.icn_community_member, R.string.program_info_participants,
                    WalkOnV2Util.formatNumberString(challenge.CHALLENGE_ATTEND_COUNT) + "명")

                // 프로그램 기간
                val period = if(challenge.CHALLENGE_TYPE == ChallengeManager.ChallengeType.LOCAL.typeCode)
                    stringResource(R.string.challenge_local_period)
                else
                    challenge.CHALLENGE_INFO_DURATION ?: ""
                InfoItem(R.drawable.icn_program_info_period, R.string.program_info_period, period)

                // 리워드 안내 (기부가 아님, 로컬 챌린지가 아님)
                if(ChallengeManager.ChallengeType.getChallengeType(challenge.CHALLENGE_TYPE) != ChallengeManager.ChallengeType.DONATION &&
                    ChallengeManager.ChallengeType.getChallengeType(challenge.CHALLENGE_TYPE) != ChallengeManager.ChallengeType.LOCAL){

                    InfoItem(R.drawable.icn_qna_info_reward, R.string.reward, challenge.CHALLENGE_INFO_REWARD ?: "")
                }
            }

            // The external-link button is shown only for a non-empty LINK. The community button is
            // active only when FILTER == 1.
            InfoLinks(
                challenge.LINK != null && challenge.LINK!!.isNotEmpty(),
                challenge.FILTER == 1,
                onSimpleClick
            )
        }
    }
}

/**
 * Provides the 24dp-padded full-width rule that InfoPage puts between sections.
 */
@Composable
fun InfoHorizontalDivider() {
    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        thickness = 1.dp,
        color = colorResource(id = R.color.blue_gray_background)
    )
}


/**
 * Shows one labelled info row. The label column has a fixed 56dp width, so values line up across
 * rows whatever the label length, and the value takes the remaining width.
 */
@Composable
fun InfoItem(resourceId: Int, keyId: Int, value: String) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(id = resourceId), contentDescription =null, modifier = Modifier.size(20.dp))
        Text(
            text = stringResource(keyId),
            modifier = Modifier
                .padding(start = 4.dp, end = 16.dp)
                .width(56.dp),
            color = colorResource(id = R.color.brownish_grey),
            style = TextStyleNumberM01()
        )
        Text(
            text = value,
            modifier = Modifier
            .fillMaxWidth(),
            color = colorResource(id = R.color.black),
            style = TextStyleNumberM01()
        )
    }
}

/**
 * Lays out the link row between two horizontal rules, with buttons spaced evenly. Disabled buttons
 * stay visible but dimmed, so the row keeps its shape.
 */
@Composable
fun InfoLinks(hasExternalLink: Boolean, hasCommunities: Boolean, onSimpleClick: (SimpleClickAction) -> Unit) {
    Column(
        modifier = Modifier.padding(0.dp,32.dp,0.dp,0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HorizontalDivider(
            thickness = 1.dp,
            color = colorResource(R.color.blue_gray_background)
        )

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {

            // The external-link button and the divider after it are added together. Without a link
            // the row holds just two buttons and one divider.
            if(hasExternalLink) {
                LinkButtons(
                    R.string.show_more_info,
                    R.drawable.icon_link_20,
                    true,
                    onSimpleClick,
                    SimpleClickAction.LINK
                )

                // vertical divider
                InfoVerticalDivider()
            }

            // Unlike the link button, the community button is always present; hasCommunities only
            // dims it and disables its tap.
            LinkButtons(
                R.string.community_alias_join_tag_alias,
                R.drawable.icon_commu_20,
                hasCommunities,
                onSimpleClick,
                SimpleClickAction.MISCELLANEOUS
            )

            // vertical divider
            InfoVerticalDivider()

            // Sharing is always enabled.
            LinkButtons(
                R.string.share_title,
                R.drawable.icon_share_20,
                true,
                onSimpleClick,
                SimpleClickAction.SHARE
            )
        }

        HorizontalDivider(
            thickness = 1.dp,
            color = colorResource(R.color.blue_gray_background)
        )
    }
}

/**
 * Builds the scrolling body of the detail page from the view model's challenge and rewards flows.
 * If the challenge data is null, nothing is composed. Otherwise the order is: rewards (with a
 * divider, only when rewards exist), then filters, then location, then one divider-led block per
 * description entry. bottomPadding leaves room for content drawn over the bottom, such as the
 * action button.
 */
@Composable
fun InfoPage(
    viewModel: ChallengeViewModel,
    onMapClicked: (Int) -> Unit,
    onSimpleClick: (SimpleClickAction) -> Unit,
    onRewardClick: (SimpleClickAction, ChallengeRewardsData, Int) -> Unit,
    viewImagePath: MutableState<String?>,
    loadImageViewer: MutableState<Boolean>,
    bottomPadding: Dp,
    onRewardFocusChange: (Int) -> Unit
) {
    val challengeState by viewModel.challenge.collectAsState()
    // The data may be null until it has loaded; the let below skips the whole layout in that case.
    val challenge = challengeState.let { it.data }
    challenge?.let { challenge ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White)
                .padding(0.dp, 0.dp, 0.dp, bottomPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Rewards are collected inside the non-null branch, so the rewards flow is observed
            // only once challenge data exists.
            val rewards by viewModel.rewards.collectAsState()

            if(rewards.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(0.dp, 32.dp, 0.dp, 0.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The reward-focus callback is wrapped in a lambda so that RewardBox receives
                    // a plain (Int) -> Unit forwarding to the caller.
                    com.melranor.walkon.v2.page.challenge.compose.RewardBox(
                        challenge = challenge,
                        rewards = rewards,
                        onSimpleClick = onSimpleClick,
                        onRewardClicked = onRewardClick,
                        onRewardFocusChange = { onRewardFocusChange(it) }
                    )
                }

                MainDescriptionsDivider()
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp, 32.dp, 24.dp, 32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 필터 정보 출력 (나이/지역/커뮤니티)
                val isFilterExist = challenge.CHALLENGE_EMD_FILTER || challenge.CHALLENGE_COMMUNITY_FILTER ||
                        challenge.CHALLENGE_GROUP_FILTER || challenge.CHALLENGE_AGE_FILTER || challenge.CHALLENGE_GENDER_FILTER

                if(isFilterExist) {
                    FilterBox(challenge)
                }

                // 위치 정보 출력
                val loc = Location("fused")
                loc.latitude = challenge.LOCATION_LAT
                loc.longitude = challenge.LOCATION_LNG
                val address = challenge.CHALLENGE_ADDRESS
                // The map appears only when the coordinates pass validation and an address string
                // is present. Valid coordinates alone are not enough.
                if(WalkOnV2Util.isLocationValid(loc) && address != null && address.isNotEmpty()) {
                    // The divider goes above the map only if a filter box was drawn, so the
                    // section never opens with a stray rule.
                    if(isFilterExist) {
                        InfoHorizontalDivider()
                    }
                    LocationBox(showTitle = true, challenge.LOCATION_LAT, challenge.LOCATION_LNG, onMapClicked)
                }

                val description = challenge.CHALLENGE_DESCRIPTION
                if(description != null && description.isNotEmpty()) {
                    // Each server entry's t, c and i fields become title, description and image.
                    // Each section gets a divider above it, including the first, which separates
                    // it from the filter or location content.
                    description.forEach {
                        val desc = BaseDescriptionData()
                        desc.title = it.t
                        desc.description = it.c
                        desc.image = it.i

                        InfoHorizontalDivider()
                        DescriptionItem(desc, 16.dp, viewImagePath, loadImageViewer)
                    }
                }
            }

        }

    }
}


/**
 * Draws a 1dp by 20dp rule that separates the link buttons.
 */
@Composable
fun InfoVerticalDivider() {
    Box(modifier = Modifier
        .size(width = 1.dp, height = 20.dp)
        .background(colorResource(id = R.color.blue_gray_background)))
}

/**
 * Draws one fixed-width (108dp) icon-and-label button in the link row. When enabled is false it is
 * drawn at half alpha and taps are swallowed rather than forwarded with its SimpleClickAction.
 */
@Composable
fun LinkButtons(textId: Int, drawableId: Int, enabled: Boolean, itemClicked: (SimpleClickAction) -> Unit,
                        type: SimpleClickAction) {
    Column(modifier = Modifier
        .padding(vertical = 14.dp)
        .width(108.dp)
        .alpha(if (enabled) 1f else 0.5f)
        .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {
            // The tap is ignored here instead of removing clickable, so disabled buttons still
            // take up the same hit area without doing anything.
            if (enabled)
                itemClicked(type)
        },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top)
    {

        Image(painter = painterResource(id = drawableId), contentDescription = null)

        Text(
            text = stringResource(textId),
            modifier = Modifier.padding(0.dp, 2.dp, 0.dp, 0.dp),
            color = colorResource(id = R.color.brownish_grey),
            style = TextStyleCaption01()
        )
    }
}

/**
 * Shows the map section: an optional heading, a rounded map thumbnail with a single centre marker
 * and a menu row below it. Tapping that row calls onMapClicked with type 1.
 */
@Composable
fun LocationBox(showTitle: Boolean, latitude: Double, longitude: Double, onMapClicked: (Int) -> Unit) {

    // The coordinates are captured on first composition; later changes to latitude or longitude
    // passed to this call are not reflected in the map.
    val locationSavable = rememberSaveable { LatLng(latitude, longitude) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        if(showTitle) {
            Text(text= stringResource(R.string.challenge_info_location_title),
                Modifier.padding(0.dp, 0.dp, 0.dp, 16.dp), color=colorResource(R.color.black), style= TextStyleHeading03())
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .border(
                    1.dp,
                    colorResource(R.color.background_bkg_04),
                    RoundedCornerShape(10.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The 1.486 ratio fixes the map's height from the available width, so the thumbnail
            // keeps its shape on every screen width.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.486f),
                contentAlignment = Alignment.TopStart
            ) {

                MapThumbnail(
                    location = locationSavable,
                    markerType = 1,
                )
            }

            MapOverlayMenu(text = stringResource(R.string.challenge_map_link_location), onMapClicked, 1)
        }
    }
}

/**
 * Draws a tappable row with a label and a right arrow and reports its type to onMapClicked.
 * clickable comes after padding, so the 24dp and 16dp insets are outside the tappable area.
 */
@Composable
fun MapOverlayMenu(text: String, onMapClicked: (Int) -> Unit, type: Int) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(Color.White, RectangleShape)
            .padding(24.dp, 16.dp, 24.dp, 16.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                onMapClicked(type)
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = text, color = colorResource(R.color.gray_g_900), style = TextStyleTitle01())
        Image(painter = painterResource(R.drawable.icon_link_right_arrow_14), contentDescription = null)
    }
}


/**
 * 네이버 맵
 * @param location 맵 중심 위치
 * @param markerType 마커 타입 1은 중심위치, 2는 각 포인트 마커, 3은 경로 형 마커
 * @param markers 마커로 출력할 좌표 및 마커 정보
 * @param pathCoords 경로로 표현할 좌표 리스트
 * @param overlayPaths 덧그릴 path 리스트
 * @param boundary 줌 배율을 정할 범위 값
 */
@OptIn(ExperimentalNaverMapApi::class)
@Composable
fun MapThumbnail(
    location: LatLng,
    markerType: Int,
    markers: List<RouteProgress.Route>? = ArrayList(),
    pathCoords: List<RouteProgress.Route>? = ArrayList(),
    overlayPaths: List<List<RouteProgress.Route>>? = ArrayList(),
    boundary: Int = 0,
) {

    val mapProperties = remember { derivedStateOf {
            MapProperties()
    } }

    val mapUiSettings = remember { derivedStateOf {
            MapUiSettings()
    } }

    // This builder runs only when the camera state is first created. Later changes to location,
    // markerType or boundary do not move the camera.
    val cameraPositionState: CameraPositionState = rememberCameraPositionState {
        // A single centre marker uses a fixed zoom of 9.0. Other marker types pick a zoom from
        // boundary.
        if(markerType == 1) {
            // 지도 위치 결정
            position = CameraPosition(location, 9.0)
        } else {
            // 범위에 따른 줌 배율 결정
            val zoomRatio = when(boundary) {
                in 0 until 1001 -> 13.0
                in 1000 until 5001 -> 12.0
                in 5000 until 10001 -> 11.0
                in 10000 .. Int.MAX_VALUE -> 9.0
                else -> 12.0
            }
            position = CameraPosition(location, zoomRatio)
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Only the UI settings are passed; the camera state built above decides the initial view.
        NaverMap(
            cameraPositionState = cameraPositionState,
            uiSettings = mapUiSettings.value
        )
        {
            // markerType selects the overlays: 1 is one centre marker, 2 is a stamp marker per
            // point, 3 is course pins plus connecting lines and overlay paths. Any other value
            // draws an empty map.
            when(markerType) {
                // 중심 마커 1개
                1 -> {
                    val markerState = rememberMarkerState(position = location)
                    Marker(
                        state = markerState,
                        icon = OverlayImage.fromResource(R.drawable.icon_marker_main_60),
                    )
                }

                // 각 스탬프 별 para 지정해서 사용
                2 -> {
                    markers?.forEach {
                        // Every route in markers must carry a pointCoordinate, because the !!
                        // throws on null. Each marker's icon reflects that point's pointComplete
                        // flag.
                        val state = rememberMarkerState(position = it.pointCoordinate!!)
                        Marker(
                            state = state,
                            icon = OverlayImage.fromResource(
                                if(it.pointComplete) R.drawable.icon_marker_stamp_complete_stroke else R.drawable.icon_marker_stamp_default_stroke
                            ),
                        )
                    }
                }

                // 경로 형태 및 덧그릴 path
                3 -> {
                    // The same 6dp width is used for both the connecting polyline and the overlay
                    // paths, so they line up visually.
                    val lineSize = 6.dp

                    markers?.forEach {
                        val state = rememberMarkerState(position = it.pointCoordinate!!)
                        Marker(
                            state = state,
                            icon = OverlayImage.fromResource(R.drawable.icon_marker_course_pin),
                        )
                    }

                    // 중간중간 이어줄 라인
                    pathCoords?.let { coords ->
                        PolylineOverlay(
                            coords = coords.map { it.pointCoordinate!! },
                            width = lineSize,
                            color = colorResource(R.color.blue_gray_bg_500_opacity_50),
                            lineJoin = LineJoin.Round
                        )
                    }

                    // path 리스트 각각
                    if(!overlayPaths.isNullOrEmpty()) {
                        // Overlay paths are drawn on top in the clear blue colour. Each one is
                        // handled separately, so one empty path does not stop the others.
                        overlayPaths.forEach { path ->
                            if(path.isNotEmpty()) {
                                // Entries without coordinates are dropped here, not rejected. A
                                // path of three routes with one null coordinate still draws with
                                // two points.
                                val points = path.mapNotNull { it.pointCoordinate }
                                // A path needs at least two points to form a line. After the nulls
                                // are removed, a path with one point or none is skipped.
                                if(points.size > 1) {
                                    PathOverlay(
                                        coords = points,
                                        width = lineSize,
                                        outlineWidth = 0.dp,
                                        color = colorResource(R.color.clear_blue)
                                    )
                                }
                            }
                        }
                    }

                }
            }
        }
    }
}
