/*
 * Builds a scrollable reward detail page in Jetpack Compose. The page has a header with image,
 * title and labeled info rows, an optional guide box, a store block, a coupon-link or barcode
 * block, a contact and usage-description section, and a bottom button drawn over the scroll area.
 * RewardDetailsScreen picks its sections from the gift type (derived from REWARD_USE_TYPE and
 * REWARD_USE_SUBTYPE), isPreview and couponExpired. In preview it also reads the view model's
 * rewardItem flow. Taps are never handled here: they are forwarded as SimpleClickAction values
 * through onSimpleClick, or written into caller-owned MutableState holders so the caller can open
 * an image viewer. StoreView, StoreInfoView, ImageSlider and CurrentPageIndicator build the store
 * block, and ContactItem is the shared row for links, phone numbers and addresses.
 */
package com.melranor.walkon.v2.page.challenge.reward

import android.annotation.SuppressLint
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.CameraPosition
import com.naver.maps.map.compose.ExperimentalNaverMapApi
import com.naver.maps.map.compose.MapUiSettings
import com.naver.maps.map.compose.Marker
import com.naver.maps.map.compose.NaverMap
import com.naver.maps.map.compose.rememberCameraPositionState
import com.naver.maps.map.compose.rememberMarkerState
import com.naver.maps.map.overlay.OverlayImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.compose.BarCode
import com.melranor.walkon.v2.page.challenge.compose.BottomButton
import com.melranor.walkon.v2.page.challenge.compose.ChallengeProgressCardDivider
import com.melranor.walkon.v2.page.challenge.compose.ExternalCoupon
import com.melranor.walkon.v2.page.challenge.compose.LocationBox
import com.melranor.walkon.v2.page.challenge.compose.MainDescriptionsDivider
import com.melranor.walkon.v2.page.challenge.compose.generateBarCodeImage
import com.melranor.walkon.v2.page.challenge.compose.NavigationBarHeightDp
import com.melranor.walkon.v2.page.challenge.compose.roundedShape10
import com.melranor.walkon.v2.task.ChallengeHelper.GiftTypes
import com.melranor.walkon.v2.task.ChallengeManager.ChallengeType
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.view.compose.LinkifyText
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody01
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody02
import com.melranor.walkon.v2.utils.view.compose.TextStyleBody04
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading02
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading04
import com.melranor.walkon.v2.utils.view.compose.TextStyleNumberS01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle01
import com.melranor.walkon.v2.utils.view.compose.TextStyleTitle02

/**
 * The outer Box stacks two children: the scrolling detail column, then the bottom button.
 * titleKey, dateKey and pointKey are the left-hand labels of the info rows.
 * viewerImagePath/loadViewer and viewerImagePathList/loadViewerList/viewerPosition are outputs
 * written on image taps, and clickState is handed to BottomButton unchanged. challengeType and the
 * view model's state only matter in preview, where the button label and enablement come from the
 * fetched reward item instead of buttonText.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@SuppressLint("SuspiciousIndentation")
@Composable
fun RewardDetailsScreen(contentPadding: PaddingValues,
                                scrollState: ScrollState,
                                reward: WalkOnNet.Response.Parser.GiftItemsList.GiftItems,
                                titleKey: String,
                                dateKey: String,
                                pointKey: String,
                                isPreview: Boolean,
                                couponExpired: Boolean,
                                onSimpleClick: (SimpleClickAction) -> Unit,
                                viewerImagePath: MutableState<String>,
                                loadViewer: MutableState<Boolean>,
                                clickState: MutableState<Boolean>,
                                buttonText: String?,
                                challengeType: Int,
                                viewerImagePathList: MutableState<List<String>>,
                                loadViewerList: MutableState<Boolean>,
                                viewerPosition: MutableState<Int>,
                                viewModel: RewardDetailsViewModel) {

    // Collected unconditionally so that every emission of rewardItem recomposes the screen. Its
    // value is nullable, and the preview button is composed only once it is non-null.
    val rewardItemState = viewModel.rewardItem.collectAsState()

    // BottomCenter alignment places the later button child at the bottom edge, on top of the
    // scroll column. The bottom padding of NavigationBarHeightDp keeps both clear of the
    // navigation bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = NavigationBarHeightDp.dp)
            .background(color = Color.White),
        contentAlignment = Alignment.BottomCenter
    ) {

        // Padding comes before verticalScroll, so the caller's top and bottom content padding
        // stays fixed outside the scrolling region. The caller-owned scrollState lets the caller
        // read or restore the scroll position.
        Column (
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = contentPadding.calculateTopPadding(),
                    bottom = contentPadding.calculateBottomPadding()
                )
                .verticalScroll(scrollState),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
        ) {

            // Computed once and reused below to hide the info rows for certificates and to choose
            // the coupon-link and barcode blocks. It is scoped to this column, which is why the
            // button code recomputes it.
            val giftType = GiftTypes.getGiftType(reward.REWARD_USE_TYPE, reward.REWARD_USE_SUBTYPE)

            // Header block: 24dp padding, children centered horizontally, 12dp between them.
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,//내부정렬
            )
            {

                // The server path is turned into a URL by WalkOnNet.fileUrl. The image is cropped
                // to a 200dp square. The border is drawn with the same 16dp rounded shape that
                // clips the content, so the outline and the corners line up. The 12dp bottom
                // padding adds to the column's 12dp spacing.
                GlideImage(
                    model = WalkOnNet.fileUrl(reward.REWARD_IMGPATH_MAIN),
                    modifier = Modifier
                        .padding(bottom = 12.dp)
                        .size(200.dp)
                        .border(
                            1.dp,
                            colorResource(R.color.background_bkg_04), RoundedCornerShape(16.dp)
                        )
                        .clip(RoundedCornerShape(16.dp)),
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                )

                // A null REWARD_TITLE renders as an empty line rather than skipping the row.
                Text(
                    text = reward.REWARD_TITLE ?: "",
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(R.color.black),
                    style = TextStyleHeading02(),
                )

                ChallengeProgressCardDivider(0.dp)

                // The title row appears only when TITLE has text, so null and empty both drop the
                // row.
                if(!reward.TITLE.isNullOrEmpty()){
                    Row (
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ){

                        // The label weight 0.35 and value weight 1 split the row width after the
                        // 8dp gap in the ratio 0.35:1. For a 300dp row, 292dp remains: the label
                        // gets about 75.7dp and the value about 216.3dp. The same split is used by
                        // every info row so the labels line up in one column.
                        Text(
                            text = titleKey,
                            modifier = Modifier.weight(0.35f),
                            color = colorResource(R.color.gray_g_900),
                            style = TextStyleHeading04(),
                        )

                        // wrapContentWidth(Start) keeps a short value hugging the left edge of its
                        // weighted slot instead of being centered, since the parent column centers
                        // its children.
                        Text(
                            text = reward.TITLE,
                            modifier = Modifier
                                .weight(1f)
                                .wrapContentWidth(Alignment.Start),//Align.Start(왼쪽)
                            color = colorResource(R.color.gray_g_900),
                            style = TextStyleBody01(),
                        )
                    }
                }

                // The period text is the converted start time, the dash string resource, then the
                // converted end time. It is built before the certificate check, so it is computed
                // but not shown for certificates.
                val date = WalkOnV2Util.convertDatePeriod(reward.REWARD_USE_STIME) + stringResource(R.string.program_period_dash) + WalkOnV2Util.convertDatePeriod(reward.REWARD_USE_ETIME)

                // Certificates skip all three rows that follow: usage period, drawing date and
                // points.
                if(giftType != GiftTypes.CERTIFICATE){
                    Row (
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ){

                        Text(
                            text = dateKey,
                            modifier = Modifier.weight(0.35f),
                            color = colorResource(R.color.gray_g_900),
                            style = TextStyleHeading04(),
                        )

                        Text(
                            text = date,
                            modifier = Modifier
                                .weight(1f)
                                .wrapContentWidth(Alignment.Start),//Align.Start(왼쪽)
                            color = colorResource(R.color.gray_g_900),
                            style = TextStyleBody01(),
                        )
                    }

                    // The drawing-date row needs a store attached and a REWARD_AUTO_DRAW_DATE
                    // above 0. A zero or negative value hides the row.
                    reward.STORE?.let {

                        if(it.REWARD_AUTO_DRAW_DATE > 0L) {

                            val drawingDate = "" + WalkOnV2Util.convertDatePeriod(it.REWARD_AUTO_DRAW_DATE)

                            Row(
                                modifier = Modifier,
                                horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {

                                Text(
                                    text = stringResource(R.string.reward_drawing_date),
                                    modifier = Modifier.weight(0.35f),
                                    color = colorResource(R.color.gray_g_900),
                                    style = TextStyleHeading04(),
                                )

                                Text(
                                    text = drawingDate,
                                    modifier = Modifier
                                        .weight(1f)
                                        .wrapContentWidth(Alignment.Start),//Align.Start(왼쪽)
                                    color = colorResource(R.color.gray_g_900),
                                    style = TextStyleBody01(),
                                )
                            }
                        }
                    }

                    // Points appear only for a positive REWARD_VALUE. For example, 500 becomes
                    // "500포인트"; 0 hides the row.
                    if(reward.REWARD_VALUE> 0) {

                        val point = reward.REWARD_VALUE.toString() + "포인트"

                        Row(
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.spacedBy(space = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {

                            Text(
                                text = pointKey,
                                modifier = Modifier.weight(0.35f),
                                color = colorResource(R.color.gray_g_900),
                                style = TextStyleHeading04(),
                            )

                            Text(
                                text = point,
                                modifier = Modifier
                                    .weight(1f)
                                    .wrapContentWidth(Alignment.Start),//Align.Start(왼쪽)
                                color = colorResource(R.color.gray_g_900),
                                style = TextStyleBody01(),
                            )
                        }
                    }

                }



                // The guide text depends only on the two use-type fields. A null or empty result
                // removes the whole grey box, including the expiration line inside it.
                val guideText = GiftTypes.getGuideText(reward.REWARD_USE_TYPE, reward.REWARD_USE_SUBTYPE)

                if(!guideText.isNullOrEmpty()) {

                    Column(
                        modifier = Modifier
                            .background(colorResource(R.color.pale_grey), RoundedCornerShape(6.dp))
                            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(5.dp),
                        horizontalAlignment = Alignment.Start,//내부정렬
                    ) {

                        Text(
                            text = guideText,
                            modifier = Modifier.fillMaxWidth(),
                            color = colorResource(R.color.warm_grey),
                            style = TextStyleBody04(),
                        )

                        val expirationPeriod = reward.EXPIRATION_PERIOD
                        val brandPointCreateDate = reward.BRAND_POINT_CREATE_DATE
                        // The expiration line is added only for a positive EXPIRATION_PERIOD.
                        // GiftTypes.getPeriodText builds it from the brand point creation date and
                        // that period, so zero or negative shows the guide text alone.
                        if (expirationPeriod > 0) {
                            val periodText =
                                GiftTypes.getPeriodText(brandPointCreateDate, expirationPeriod)

                            Text(
                                text = periodText,
                                modifier = Modifier.fillMaxWidth(),
                                color = colorResource(R.color.warm_grey),
                                style = TextStyleBody04(),
                            )
                        }
                    }
                }

                // Adds 8dp on top of the column's 12dp spacing and 24dp padding before the next
                // divider.
                Spacer(Modifier.height(8.dp))
            }

            // The divider is emitted here before StoreView checks STORE_NAME. A store whose name
            // is null or empty therefore leaves only this divider.
            reward.STORE?.let{
                MainDescriptionsDivider()

                StoreView(contentPadding, it, isPreview,
                    couponExpired, viewerImagePathList,loadViewerList,viewerPosition,onSimpleClick)
            }

            // The external coupon block requires a COUPON_LINK gift that is neither expired nor a
            // preview. Its button forwards GET to the caller.
            if(giftType ==  GiftTypes.COUPON_LINK && !couponExpired && !isPreview) {

                MainDescriptionsDivider()

                ExternalCoupon(reward.REWARD_COUPON){
                    onSimpleClick(SimpleClickAction.GET)// 버튼 클릭 이벤트
                }
            }

            // The barcode ignores couponExpired and is hidden only in preview. The image is
            // generated from REWARD_COUPON and shown with the same code as its label.
            if(giftType ==  GiftTypes.BARCODE && !isPreview) {

                MainDescriptionsDivider()

                val barCodeImage = generateBarCodeImage(reward.REWARD_COUPON)

                BarCode(barCodeImage, reward.REWARD_COUPON)
            }

            // Drawn even when the description section below is hidden.
            MainDescriptionsDivider()

            // The section shows if any one of these holds: a link, a phone number, HAVE_LOCATION
            // equal to 1, or a non-empty REWARD_DESCRIPTION. The location test here ignores the
            // address, unlike isVisibleLocation. With HAVE_LOCATION 1, an empty address and
            // nothing else, the padded column appears with no content.
            val isVisibleDesc = !reward.LINK.isNullOrEmpty()
                    || !reward.PHONE_NO.isNullOrEmpty()
                    || reward.HAVE_LOCATION == 1
                    || reward.REWARD_DESCRIPTION.isNullOrEmpty() == false

            if(isVisibleDesc){

                // padding(24.dp, vertical = 32.dp) resolves to horizontal 24dp and vertical 32dp.
                // Children are spaced 24dp apart.
                Column (
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp, vertical = 32.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,//내부정렬
                )
                {

                    val isVisibleLink = reward.LINK.isNullOrEmpty() == false
                    val isVisiblePhone = reward.PHONE_NO.isNullOrEmpty() == false
                    // The address row and map also require a non-empty REWARD_ADDRESS, not just
                    // the location flag.
                    val isVisibleLocation = reward.HAVE_LOCATION == 1 && reward.REWARD_ADDRESS.isNullOrEmpty() == false

                    val isContact = isVisibleLink || isVisiblePhone || isVisibleLocation == true

                    // The "상세 정보" block is composed only when at least one of link, phone or
                    // location rows will appear.
                    if(isContact == true) {

                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.Start,//내부정렬
                        ) {

                            Text(
                                text = "상세 정보",
                                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                                color = colorResource(R.color.gray_g_900),
                                style = TextStyleHeading03(),
                            )

                            if(isVisibleLink){
                                // The elvis fallback only satisfies the nullable type.
                                // isVisibleLink already guarantees a non-empty LINK, and a tap
                                // forwards LINK.
                                ContactItem(SimpleClickAction.LINK,
                                    R.drawable.icon_link_bgray_20,
                                    reward.LINK?: "",
                                    onSimpleClick = onSimpleClick)
                            }

                            if(isVisiblePhone){
                                // Shown only when PHONE_NO is non-empty. A tap forwards CALL.
                                ContactItem(SimpleClickAction.CALL,
                                    R.drawable.icon_contact_call_stroke_gray_20,
                                    reward.PHONE_NO?: "",
                                    onSimpleClick = onSimpleClick)
                            }

                            if (isVisibleLocation == true) {

                                // COPY makes ContactItem add the copy marker and use the grey text
                                // color.
                                ContactItem(SimpleClickAction.COPY,
                                    R.drawable.icon_location_stroke_gray_20,
                                    reward.REWARD_ADDRESS ?: "",
                                    onSimpleClick = onSimpleClick
                                )

                                Spacer(Modifier.height(8.dp))

                                // 지도
                                val lat = reward.REWARD_LOCATION_LAT
                                val lng = reward.REWARD_LOCATION_LNG
                                // Shows a map box for the reward's coordinates. Tapping it
                                // forwards MISCELLANEOUS rather than a location-specific action.
                                LocationBox(false, lat, lng){ onSimpleClick(SimpleClickAction.MISCELLANEOUS) }
                            }

                            // The 16dp spacer always ends the contact block. The divider under it
                            // appears only when a usage description follows.
                            Spacer(Modifier.height(16.dp))

                            if(reward.REWARD_DESCRIPTION.isNullOrEmpty() == false) {
                                ChallengeProgressCardDivider(0.dp)
                            }

                        }
                    }

                    // 사용설명서
                    if(reward.REWARD_DESCRIPTION.isNullOrEmpty() == false){

                        Text(
                            text = stringResource(R.string.coupon_info),
                            modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                            color = colorResource(R.color.gray_g_900),
                            style = TextStyleHeading03(),
                        )

                        // Each entry becomes its own column. Its t field is shown as a heading and
                        // doubles as the image's content description, c goes through LinkifyText,
                        // and i is an image path. Each part is skipped when null or empty, so an
                        // entry with all three empty leaves an empty column.
                        reward.REWARD_DESCRIPTION.forEach {

                            Column(
                                modifier = Modifier.fillMaxWidth(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,//내부정렬
                            ) {
                                //Title
                                if(it.t.isNullOrEmpty() == false) {
                                    Text(
                                        text = it.t,
                                        modifier = Modifier.padding(bottom = 24.dp),
                                        color = colorResource(R.color.gray_g_900),
                                        style = TextStyleHeading04(),
                                    )
                                }

                                //content
                                if(it.c.isNullOrEmpty() == false) {
                                    LinkifyText(
                                        text = it.c,
                                        modifier = Modifier.padding(bottom = 16.dp),
                                        color = colorResource(R.color.black),
                                        style = TextStyleBody01(),
                                    )
                                }

                                //Image
                                if(it.i.isNullOrEmpty() == false) {

                                    // The description image fills the width at its own aspect
                                    // ratio (FillWidth), with a 10dp rounded border and clip. The
                                    // clickable has no ripple because indication is null.
                                    GlideImage(
                                        model = WalkOnNet.fileUrl(it.i),
                                        modifier = Modifier
                                            .border(
                                                1.dp,
                                                colorResource(R.color.background_bkg_04),
                                                roundedShape10
                                            )
                                            .clip(roundedShape10)
                                            .clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = null
                                            ) {
                                                // Inside this click lambda, it still refers to the
                                                // forEach entry, because the onClick lambda takes no
                                                // parameter. The tap sets the viewer flag and the
                                                // image path together in one handler.
                                                loadViewer.value = true
                                                viewerImagePath.value = it.i
                                            },
                                        contentDescription = it.t,
                                        contentScale = ContentScale.FillWidth,
                                    )
                                }
                            }
                        }
                    }
                }

            }

        }

        // 받기 버튼 노출
        if(!isPreview) {

            // Recomputed because the earlier giftType is local to the scroll column's lambda.
            val giftType = GiftTypes.getGiftType(reward.REWARD_USE_TYPE, reward.REWARD_USE_SUBTYPE)
            val isForm = giftType == GiftTypes.FORM

            // FORM gifts keep the button even after the coupon expires; every other type needs
            // couponExpired false. For example, FORM with couponExpired true, IS_DRAW false and a
            // non-null buttonText still shows the button.
            if(isForm || !couponExpired){

                val isDraw = reward.IS_DRAW

                // Items with IS_DRAW set get no button in the non-preview path, whatever their
                // type or expiry.
                if(!isDraw){

                    buttonText?.let {

                        // The button is always enabled here and forwards CONFIRM. A null
                        // buttonText skips it entirely.
                        BottomButton(clickState, true, buttonText){
                            onSimpleClick(SimpleClickAction.CONFIRM)// 버튼 클릭 이벤트
                        }
                    }
                }

            }

        } else {

            // In preview, only LOCAL challenges get a button, and it stays absent until the view
            // model emits a non-null reward item.
            if (challengeType == ChallengeType.LOCAL.typeCode) {

                rewardItemState.value?.apply {

                    // The result of CheckUseDrawDate() on the emitted item gates both the button's
                    // enablement and its label, so it is computed once and reused.
                    val useDrawDate = CheckUseDrawDate()
                    // The button is enabled only when three things hold together:
                    // CheckUseDrawDate() is true, REWARD_REMAIN_COUNT is above 0, and
                    // REWARD_PROGRESS_STATUS is true. For example, with the date check true and 0
                    // remaining, the label can still read as available while the button is
                    // disabled.
                    val isClickAvailable: Boolean = useDrawDate && this.REWARD_REMAIN_COUNT > 0

                    val isClickEnable = when {
                        isClickAvailable -> {
                            this.REWARD_PROGRESS_STATUS
                        }

                        else -> {
                            false
                        }
                    }

                    // REWARD_GIVE_TYPE 1 uses the draw labels; any other value uses the get
                    // labels. Within each, a false date check gives reward_button_not_exist, and
                    // REWARD_EARNED picks the completed label over the active one. Example: give
                    // type 2, date check true, not earned → reward_button_get.
                    val rewardButtonText: String =
                        if (this.REWARD_GIVE_TYPE == 1) {     //1:추첨
                            stringResource(id =
                                if (useDrawDate) {   // 일정 기간 진행/종료
                                    if (this.REWARD_EARNED) {   // 이미 추첨됨
                                        R.string.reward_button_draw_complete
                                    } else                     // 추첨가능
                                        R.string.reward_button_draw
                                } else {
                                    R.string.reward_button_not_exist   // 이미 지난 쿠폰
                                }
                            )
                        } else {    //선착순
                            stringResource(id =
                                if (useDrawDate) {   // 일정 기간 진행/종료
                                    if (this.REWARD_EARNED) {   // 이미 받음
                                        R.string.reward_button_get_complete
                                    } else                     // 쿠폰받기
                                        R.string.reward_button_get
                                } else {
                                    R.string.reward_button_not_exist   // 이미 지난 쿠폰
                                }
                            )
                        }

                    BottomButton(
                        clickState = clickState,
                        isEnabled = isClickEnable,
                        buttonText = rewardButtonText,
                    ) {
                        // Preview taps forward REWARD_GET, not the CONFIRM used by the non-preview
                        // button.
                        onSimpleClick(SimpleClickAction.REWARD_GET)// 버튼 클릭 이벤트
                    }
                }

            }

        }

    }

}

/**
 * A single tappable row with no ripple that forwards clickAction to the caller. The four link and
 * call variants (reward and store) render in blue, and the two copy variants append a copy icon
 * and a "복사" label. The text defaults to one line, with an ellipsis for overflow.
 */
@Composable
fun ContactItem(
    clickAction: SimpleClickAction,
    resourceId: Int,
    content: String,
    maxLine: Int = 1,
    onSimpleClick: (SimpleClickAction) -> Unit)
{
    // 링크/전화 항목은 파란색으로 표시
    val isLink = clickAction == SimpleClickAction.LINK
            || clickAction == SimpleClickAction.CALL
            || clickAction == SimpleClickAction.STORE_CALL
            || clickAction == SimpleClickAction.STORE_LINK
    // 주소 항목은 복사 표시를 붙임
    val isCopy = clickAction == SimpleClickAction.COPY
            || clickAction == SimpleClickAction.STORE_COPY

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onSimpleClick(clickAction) }
            ),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {

        Image(
            painter = painterResource(resourceId),
            contentDescription = null
        )

        // weight(1f, fill = false) measures the text after the icon and copy marker and lets it
        // take less than the remaining width. A short value keeps the copy marker right beside it,
        // and a long value is ellipsized instead of pushing the marker off the row.
        Text(
            text = content,
            modifier = Modifier
                .weight(1f, false)
                .wrapContentWidth(Alignment.Start),//Align.Start(왼쪽)
            color = colorResource(if (isLink) R.color.clear_blue else R.color.gray_g_750),
            style = TextStyleBody02(),
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLine,
        )

        // The marker row is not clickable itself, so a tap anywhere in the row forwards the same
        // copy action.
        if (isCopy) {
            Row {
                Image(
                    painter = painterResource(R.drawable.icn_copy_stroke),
                    contentDescription = null,
                    modifier = Modifier.padding(top = 2.dp)
                )

                Text(
                    text = "복사",
                    color = colorResource(R.color.blue_gray_bg_500),
                    style = TextStyleTitle02(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Store detail block with a heading, a sub-image slider, then the description text. STORE_IMG_SUB
 * is used without a null check, both for the emptiness test and as the list handed to the viewer.
 * Tapping a slider page fills the caller's list, position and open-flag holders.
 */
@Composable
fun StoreInfoView(
    storedata: WalkOnNet.Response.Store,
    viewerImagePathList: MutableState<List<String>>,
    loadViewerList: MutableState<Boolean>,
    viewerPosition: MutableState<Int>)
{
    Box(
        modifier = Modifier.background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        Column (
            modifier = Modifier.fillMaxWidth().padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,//내부정렬
        )
        {                 // 상세 정보

            Text(
                text = stringResource(R.string.store_detail_info),
                modifier = Modifier,
                color = colorResource(R.color.gray_g_900),
                style = TextStyleHeading03(),
            )

            // Images
            if(!storedata.STORE_IMG_SUB.isEmpty()) {

                // it is the tapped page index from ImageSlider. The list and position are written
                // before the open flag is set.
                ImageSlider(storedata.STORE_IMG_SUB){
                    viewerImagePathList.value = storedata.STORE_IMG_SUB
                    viewerPosition.value = it
                    loadViewerList.value = true
                }
            }

            // 상세 내용
            if(!storedata.STORE_DESCRIPTION.isNullOrEmpty()) {

                Text(
                    text = storedata.STORE_DESCRIPTION,
                    modifier = Modifier,
                    color = colorResource(R.color.brownish_grey),
                    style = TextStyleBody02(),
                )
            }
        }
    }
}

/**
 * Horizontal pager with one page per image path. Each page is a cropped 1.5 aspect-ratio image
 * with a 10dp rounded border. Tapping a page reports its index through onItemClick. The page
 * indicator is drawn over the pager at the bottom end of the same Box.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalGlideComposeApi::class)
@Composable
fun ImageSlider(images: List<String>, onItemClick: (Int) -> Unit)
{
    // The page count is supplied as a lambda, so it reads images.size whenever the pager asks
    // rather than fixing the count at creation.
    val pagerState = rememberPagerState { images.size }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->

            Row(
                modifier = Modifier.clickable { onItemClick(page) },
                verticalAlignment = Alignment.CenterVertically,
            ) {

                GlideImage(
                    model = WalkOnNet.fileUrl(images[page]),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.5f)
                        .border(
                            1.dp,
                            colorResource(R.color.background_bkg_04), RoundedCornerShape(10.dp)
                        )
                        .clip(RoundedCornerShape(10.dp)),
                    contentScale = ContentScale.Crop,
                )
            }
        }

        // 현재 페이지 표시
        CurrentPageIndicator(
            pagerState,
            Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .align(Alignment.BottomEnd)
        )
    }
}

/**
 * Shows "current / total" as a rounded dark pill, using a one-based page number. For 3 pages on
 * the first page, it reads "1 / 3". Nothing renders for a single page or an empty pager.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CurrentPageIndicator(pagerState: PagerState, modifier: Modifier)
{
    val currentPage = pagerState.currentPage
    val pageCount = pagerState.pageCount

    // 페이지가 여러 장일 때만 표시
    if (pageCount > 1) {

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // The padding, background, padding chain gives a 10dp outer margin, then the pill
            // background, then 10dp by 6dp inner padding around the text. The 100dp corner radius
            // makes the ends fully round.
            Text(
                text = "${currentPage + 1} / $pageCount",
                modifier = Modifier
                    .padding(10.dp)
                    .background(colorResource(R.color.black65), RoundedCornerShape(100.dp))
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                color = colorResource(R.color.white),
                textAlign = TextAlign.Center,
                style = TextStyleNumberS01(),
            )
        }
    }
}

/**
 * Renders the store block only when STORE_NAME has text. The block contains a heading, a store
 * cell with icon, name and category, contact rows for URL, phone and address, a map when
 * STORE_HAVE_LOCATION is 1, and StoreInfoView when there is a description or sub images. Every tap
 * leaves through onSimpleClick as a STORE_ action, and image taps go to the viewer holders via
 * StoreInfoView.
 */
@OptIn(ExperimentalGlideComposeApi::class, ExperimentalNaverMapApi::class)
@Composable
fun StoreView(
    contentPadding: PaddingValues,
    storedata: WalkOnNet.Response.Store,
    isPreview: Boolean,
    couponExpired : Boolean,
    viewerImagePathList: MutableState<List<String>>,
    loadViewerList: MutableState<Boolean>,
    viewerPosition: MutableState<Int>,
    onSimpleClick: (SimpleClickAction) -> Unit)
{

    if(!storedata.STORE_NAME.isNullOrEmpty())
    {
        Box(
            modifier = Modifier.background(Color.White),
            contentAlignment = Alignment.TopStart // 내부 정렬
        ) {

        Column (
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top, // 내부 정렬
            horizontalAlignment = Alignment.Start,//내부정렬
        ) {

            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,//내부정렬
            )
            {
                // 제휴 및 브랜드
                Text(
                    text = stringResource(R.string.store_and_brand),
                    modifier = Modifier.padding(bottom = 16.dp),
                    color = colorResource(R.color.gray_g_900),
                    style = TextStyleHeading03(),
                )

                // 스토어 Cell
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    // 아이콘
                    GlideImage(
                        model = WalkOnNet.fileUrl(storedata.STORE_IMG_MAIN),
                        modifier = Modifier
                            .size(68.dp)
                            .border(
                                1.dp,
                                colorResource(R.color.background_bkg_04), RoundedCornerShape(24.dp)
                            )
                            .clip(RoundedCornerShape(24.dp)),
                        contentDescription = storedata.STORE_NAME,
                        contentScale = ContentScale.Crop,
                    )

                    Spacer(Modifier.width(12.dp))

                    // 텍스트 내용
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,//내부정렬
                    ) {

                        // 텍스트 타이틀
                        Text(
                            text = storedata.STORE_NAME,
                            modifier = Modifier.padding(bottom = 8.dp),
                            color = colorResource(R.color.gray_g_900),
                            style = TextStyleHeading04(),
                        )

                        // 텍스트 카테고리
                        Text(
                            text = storedata.STORE_CATEGORY_TYPE ?: "",
                            modifier = Modifier,
                            color = colorResource(R.color.brownish_grey),
                            style = TextStyleNumberS01(),
                        )
                    }
                }

                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,//내부정렬
                ) {
                    // 링크 정보
                    if(!storedata.STORE_URL.isNullOrEmpty()) {
                        // Each contact row appears only when its field is non-empty. URL and phone
                        // use the STORE_LINK and STORE_CALL actions, which ContactItem colors
                        // blue.
                        ContactItem(SimpleClickAction.STORE_LINK,
                                    R.drawable.ic_web_new,
                                    storedata.STORE_URL,
                                    onSimpleClick = onSimpleClick)
                    }

                    // 전화번호 정보
                    if(!storedata.STORE_CONTACT.isNullOrEmpty()) {
                        ContactItem(SimpleClickAction.STORE_CALL,
                                    R.drawable.ic_tel_new,
                                    storedata.STORE_CONTACT,
                                    onSimpleClick = onSimpleClick)
                    }

                    // 주소 정보
                    if(!storedata.STORE_ADDRESS.isNullOrEmpty()) {

                        // The positional 30 is maxLine, so an address may wrap up to 30 lines
                        // before it is ellipsized, unlike the one-line default of the other rows.
                        ContactItem(SimpleClickAction.STORE_COPY,
                                    R.drawable.icn_addr_light,
                                    storedata.STORE_ADDRESS,
                                    30,
                                    onSimpleClick)
                    }
                }

                // 스토어 지도정보
                if(storedata.STORE_HAVE_LOCATION == 1) {

                    // The camera state's initializer runs once, when the state is first
                    // remembered, and sets the starting position to the store's coordinate at zoom
                    // 14.
                    val coord =
                        LatLng(storedata.STORE_LOCATION_LAT, storedata.STORE_LOCATION_LNG)
                    val uiSettings by remember { derivedStateOf { MapUiSettings() } }
                    val cameraPositionState = rememberCameraPositionState {
                        position = CameraPosition(coord, 14.0)
                    }

                    Column(
                        modifier = Modifier
                            .border(
                                1.dp,
                                colorResource(R.color.background_bkg_04),
                                roundedShape10
                            )
                            .clip(RoundedCornerShape(10.dp)),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,//내부정렬
                    ) {


                        // The map is full width at a 1.5 aspect ratio and sits inside a column
                        // clipped to a 10dp rounded shape with a border, so the map corners are
                        // rounded too. It holds one marker at the store coordinate.
                        NaverMap(
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(1.5f),
                            cameraPositionState = cameraPositionState,
                            uiSettings = uiSettings
                        ) {
                            Marker(
                                state = rememberMarkerState(position = coord),
                                icon = OverlayImage.fromResource(R.drawable.icon_marker_main_60)
                            )
                        }

                        // 맵 아래 길찾기 버튼
                        val buttonInteractionSource = remember { MutableInteractionSource() }
                        // The directions row under the map has no ripple and forwards
                        // STORE_LOCATION. Its text and icon are pushed to opposite ends by
                        // SpaceBetween.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp)
                                .background(Color.White)
                                .clickable(
                                    interactionSource = buttonInteractionSource,
                                    indication = null,
                                    onClick = { onSimpleClick(SimpleClickAction.STORE_LOCATION) }
                                ),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {

                            Text(
                                text = stringResource(R.string.challenge_map_link_location),
                                modifier = Modifier,
                                color = colorResource(R.color.gray_g_900),
                                style = TextStyleTitle01(),
                            )

                            Image(
                                painter = painterResource(R.drawable.ic_redirect_link),
                                contentDescription = null
                            )
                        }
                    }
                }
            }

            // The divider and detail block appear only when there is a description or at least one
            // sub image. With neither, the store block ends after the cell, contacts and map.
            if(!storedata.STORE_DESCRIPTION.isNullOrEmpty() || storedata.STORE_IMG_SUB.size != 0) {

                // 구분선
                MainDescriptionsDivider()

                StoreInfoView(storedata, viewerImagePathList, loadViewerList, viewerPosition)
            }
        }
        }
    }
}
