/*
 * Builds a challenge detail screen in Compose. CollapsingToolbar collects the view model's flows
 * as state and derives several flags from them and from the list scroll position: loading,
 * collapsed header, sticky tabs, attend status and audio view. It passes all of this to
 * CollapsingToolbarConstraintLayout inside a Scaffold, whose floating button starts a post from
 * the gallery. The callback given to InfiniteListHandler loads the next page for the selected tab.
 * checkPermissions and requestPermissions gate that button on storage permissions below Android
 * 13. ImageHeader draws a square network image with a dark top gradient, and challengeCertiMethod
 * shows a camera, gallery or cancel dialog.
 */
package com.melranor.walkon.v2.page.challenge.compose

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.ChallengeViewModel
import com.melranor.walkon.v2.page.challenge.adapter.ChallengeBoardItem
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.view.compose.BackPressHandler
import com.melranor.walkon.v2.utils.view.compose.FullScreenImageViewer
import com.melranor.walkon.v2.utils.view.compose.PostClickAction
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * CollapsingToolbar - 축소되는 툴바를 가진 챌린지 화면
 */
@Composable
fun CollapsingToolbar(
    viewModel: ChallengeViewModel,
    id: String?,
    onAdClick: (String?) -> Unit,
    onSimpleClick: (SimpleClickAction) -> Unit,
    onApply: (String) -> Unit,
    onMapClicked: (Int) -> Unit,
    onPostClicked: (Int, PostClickAction, ChallengeBoardItem) -> Unit,
    tabSelectLog: (String) -> Unit,
    onRewardClicked: (SimpleClickAction, ChallengeRewardsData, Int) -> Unit,
    loadImageViewer: MutableState<Boolean>,
    viewImagePath: MutableState<String?>,
    onBack: () -> Unit,
    onRankClicked: (WalkOnNet.Response.Parser.ChallengeRank) -> Unit,
    onRewardFocusChange: (Int) -> Unit,
    onRankFilter: () -> Unit,
    context: Context
) {
    // 툴바 높이 기본값 (최소 높이)
    val toolbarHeight = 56.dp
    // Converted with the current density so it can be subtracted from headerHeight, which is also
    // in pixels, in the collapse check below.
    val toolbarHeightInPx = with(LocalDensity.current) { toolbarHeight.toPx() }

    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    // The header height is taken as the screen width, which matches a square header as wide as the
    // screen, like ImageHeader's aspectRatio(1f) box. For example, 360dp at density 3 gives
    // 1080px; with the 56dp toolbar (168px) the header counts as collapsed past a 912px offset.
    val headerHeight = with(LocalDensity.current) { screenWidth.toPx() }

    // A remembered holder starting at 0 that is handed down to the layout, so it keeps its value
    // across recompositions.
    val progressItemHeight = remember {
        mutableIntStateOf(0)
    }

    val imageListType = remember {
        // Read from preferences only on first composition, defaulting to true when the key is
        // absent; because remember has no key, later preference changes are not read again here.
        mutableStateOf(PrefManager.getInstance().getBoolean("galley_view_type", true))
    }

    val challenge = viewModel.challenge.collectAsState()
    val noticeState = viewModel.notices.collectAsState()
    val postsAsState = viewModel.posts.collectAsState()
    val ranksAsState = viewModel.ranks.collectAsState()
    val showMine = viewModel.showMine.collectAsState()

    val loadState = viewModel.isLoading.collectAsState()
    // A null id is looked up as an empty string; the result may be null, so it is null-checked
    // before it is used in the audio check.
    val challengeAudioState = viewModel.getChallengeAudioState(id ?: "")

    // derivedStateOf reads both states, so this recomputes whenever the challenge request enters
    // or leaves ApiState.Loading or the view model's loading flag changes.
    val isLoading: State<Boolean> = remember {
        derivedStateOf { challenge.value is ApiState.Loading || loadState.value }
    }

    // The view model's flow reference is kept across recompositions and later passed down wrapped
    // in a Ref.ObjectRef.
    var newPostUpdate = remember { viewModel.newPostUpdate }
    val selectedPage = viewModel.selectedPage.collectAsState()

    val lazyListState = rememberLazyListState()

    val loadMore = remember {
        mutableStateOf(false)
    }

    // 목록 끝에 도달하면 선택된 탭의 다음 페이지를 불러온다
    InfiniteListHandler(lazyListState, 1) {
        // Tab 1 fetches the next posts for the current challenge id, which is null while no data
        // has arrived. Tab 2 fetches ranks only while checkLoadMoreOffset is non-zero. Any other
        // tab value does nothing.
        loadMore.value = true
        when (selectedPage.value) {
            1 -> if (loadMore.value) {
                viewModel.getChallengePosts(challenge.value.data?.CHALLENGE_ID)
            }
            2 -> if (loadMore.value && viewModel.checkLoadMoreOffset.value != 0) {
                viewModel.getChallengeRanks()
            }
        }
    }

    // 헤더가 툴바 아래로 스크롤되었는지 여부
    val isCollapsed = remember {
        derivedStateOf {
            // Collapsed as soon as any item after the first is at the top, or once the first item
            // has scrolled past headerHeight minus the toolbar height. With the 912px threshold,
            // an offset of 900 is expanded and 913 is collapsed.
            lazyListState.firstVisibleItemIndex != 0 ||
                    lazyListState.firstVisibleItemScrollOffset - (headerHeight - toolbarHeightInPx) > 0f
        }
    }

    val setSticky = remember {
        // True once the fifth item (index 4) or any later item is the first visible one.
        derivedStateOf { lazyListState.firstVisibleItemIndex >= 4 }
    }

    // Not remembered, so a new holder is created on every recomposition and anything written into
    // it lasts only for that composition pass.
    val firstPostIndex = Ref.IntRef()

    // ATTEND_STATUS 2 maps to ONGOING_WAIT. A finished challenge the user attended with
    // ATTEND_STATUS 1 is shown as ONGOING. Otherwise the raw CHALLENGE_STATUS is used, which is
    // null while data is absent. Example: CHALLENGE_STATUS = FINISHED, IS_ATTENDED = 1,
    // ATTEND_STATUS = 1 gives ONGOING's code.
    val attendStatus = if (challenge.value.data?.ATTEND_STATUS == 2) {
        ChallengeManager.StatusFilterType.ONGOING_WAIT.typeCode
    } else {
        if (challenge.value.data?.CHALLENGE_STATUS == ChallengeManager.StatusFilterType.FINISHED.typeCode) {
            if (challenge.value.data?.IS_ATTENDED == 1 && challenge.value.data?.ATTEND_STATUS == 1) {
                ChallengeManager.StatusFilterType.ONGOING.typeCode
            } else {
                challenge.value.data?.CHALLENGE_STATUS
            }
        } else {
            challenge.value.data?.CHALLENGE_STATUS
        }
    }

    // Routes the system back press to the caller's onBack.
    BackPressHandler(
        onBackPressed = onBack
    )

    // Notices start visible; hasNotices is true only when the notice list exists and has at least
    // one entry.
    val showNotice = remember {
        mutableStateOf(true)
    }

    val hasNotices: State<Boolean> = remember {
        derivedStateOf { noticeState.value?.notices.isNullOrEmpty().not() }
    }

    // Collected so the floating button can be shifted by this many dp when the audio view is
    // active.
    val audioBottomPadding = viewModel.audioBottomPadding.collectAsState()

    /**
     * 오디오 탭 동작 조건
     * - 진행 중이면서
     * - 오디오 타입이면서
     * - 오디오 배치 파일이 있고
     * - 플레이 타입이면서
     * - 현재 챌린지의 음성파일인경우
     */
    var isAudioView = false
    // isAudioView is recomputed on each recomposition from current state. A null attendStatus is
    // compared as 0, and every nested condition must hold for the flag to become true.
    if ((attendStatus ?: 0) == ChallengeManager.StatusFilterType.ONGOING.typeCode) {
        if (challenge.value.data?.CHALLENGE_TYPE == ChallengeManager.ChallengeType.AUDIO.typeCode &&
            challengeAudioState != null
        ) {
            challengeAudioState.value?.let {
                if (it.type == 1) {
                    val currentItem = viewModel.audioInfo.value.currentItem
                    // Only the audio item currently loaded in the view model counts, and only when
                    // it belongs to this challenge.
                    if (currentItem?.challengeId == challenge.value.data?.CHALLENGE_ID) {
                        isAudioView = true
                    }
                }
            }
        }
    }

    // 권한 허용 상태
    val permissionState = remember { mutableStateOf(false) }

    // 저장소 권한 목록
    val permissions = arrayOf(
        android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    // The floating button exists only on tab 1; other tabs get an empty slot.
    Scaffold(
        floatingActionButton = {
            if (selectedPage.value == 1) {
                // All three flags must equal 1: posting enabled for the challenge, the user
                // attended, and attend status 1.
                val showPostButton = challenge.value.data?.USE_CHALLENGE_POST == 1 &&
                        challenge.value.data?.IS_ATTENDED == 1 &&
                        challenge.value.data?.ATTEND_STATUS == 1

                // offset moves the button by bottomPadding on the y axis (downward for positive
                // values) only in the audio view; otherwise it stays at 0.
                var bottomPadding = 0.dp
                if (isAudioView) {
                    bottomPadding = audioBottomPadding.value.dp
                }

                // Hidden while the full-screen image viewer is open, so it does not float above
                // the viewer.
                if (showPostButton && !loadImageViewer.value) {
                    IconButton(
                        onClick = {
                            checkPermissions(permissionState, permissions, context)
                            if (permissionState.value) {
                                // Permission is checked at click time. When granted, the gallery
                                // action runs. Otherwise permissions are requested and this click
                                // ends there, so the user has to tap again after granting.
                                onSimpleClick(SimpleClickAction.GALLEY)
                            } else {
                                requestPermissions(context, permissions)
                            }
                        },
                        modifier = Modifier
                            .size(72.dp)
                            .offset(10.dp, bottomPadding)
                    ) {
                        Text(text = stringResource(R.string.challenge_post_write))
                    }
                }
            }
        },
        content = { contentPadding ->
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // Only the Scaffold's bottom padding is applied here; contentPadding is also
                // passed down whole.
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = contentPadding.calculateBottomPadding())
                        .background(Color.White)
                ) {
                    // isAudioView and newPostUpdate are wrapped in fresh Ref holders on each
                    // recomposition, so the callee receives this pass's values. The helpers
                    // callback is a no-op, and a null id becomes an empty string.
                    CollapsingToolbarConstraintLayout(
                        onHelpersChanged = {}, challenge = challenge, attendStatus = attendStatus, viewModel = viewModel,
                        selectedPage = selectedPage, lazyListState = lazyListState,
                        isAudioView = Ref.BooleanRef().apply { element = isAudioView }, postsAsState = postsAsState,
                        imageListType = imageListType, ranksAsState = ranksAsState, firstPostIndex = firstPostIndex,
                        onSimpleClick = onSimpleClick, onMapClicked = onMapClicked, progressItemHeight = progressItemHeight,
                        onAdClick = onAdClick, permissionState = permissionState, permissions = permissions, context = context,
                        setSticky = setSticky, contentPadding = contentPadding, toolbarHeight = toolbarHeight.value,
                        noticeState = noticeState, showMine = showMine, showNotice = showNotice, hasNotices = hasNotices,
                        tabSelectLog = tabSelectLog, newPostUpdate = Ref.ObjectRef<MutableStateFlow<Boolean>?>().apply { element = newPostUpdate },
                        onRankFilter = onRankFilter, onRewardClicked = onRewardClicked, viewImagePath = viewImagePath,
                        loadImageViewer = loadImageViewer, onRewardFocusChange = onRewardFocusChange, onPostClicked = onPostClicked,
                        isLoading = isLoading, onRankClicked = onRankClicked, isCollapsed = isCollapsed, id = id ?: "",
                        onApply = onApply, challengeAudioState = challengeAudioState
                    )
                }

                // Drawn after the ConstraintLayout in the same Box, so the viewer overlays the
                // screen. Its close callback hides it and resets the path to an empty string.
                if (loadImageViewer.value) {
                    FullScreenImageViewer(loadImageViewer, viewImagePath) {
                        loadImageViewer.value = false
                        viewImagePath.value = ""
                    }
                }
            }
        }
    )
}

// 권한 설정 확인 함수
internal fun checkPermissions(
    permissionState: MutableState<Boolean>,
    permissions: Array<String>,
    context: Context
) {
    // Below API 33 every listed permission must be granted. all returns true for an empty array.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        permissionState.value = permissions.all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
    }
    // Android 13 이상은 권한 요청 없이 기본 허용
    else {
        // From API 33 the state is set to true without any check, so the gallery action runs
        // directly.
        permissionState.value = true
    }
}

// 권한 설정 요청 함수
internal fun requestPermissions(context: Context, permissions: Array<String>) {
    // The context must be an Activity, or the cast throws ClassCastException. The result is
    // delivered to that activity's onRequestPermissionsResult with this request code.
    ActivityCompat.requestPermissions(context as Activity, permissions, 300)
}

@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun ImageHeader(imagePath: String) {
    val density = LocalDensity.current
    val headerHeight = remember { mutableStateOf(0.dp) }
    val gradientStartY = remember {
        derivedStateOf { density.run { headerHeight.value.toPx() / 4 } }
    }
    Box(modifier = Modifier
        .fillMaxWidth()
        .aspectRatio(1f)
        .onGloballyPositioned { coordinates ->
            headerHeight.value = density.run {
                // Stored in dp and converted back to pixels in gradientStartY through the same
                // density.
                coordinates.size.height.toDp()
            }
        }
    ) {
        // The path is turned into a URL by WalkOnNet.fileUrl, and Crop fills the width, cutting
        // off any overflow.
        GlideImage(
            model = WalkOnNet.fileUrl(imagePath),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop
        )

        // 상단 그라디언트 오버레이
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            colorResource(id = R.color.black_opacity_30),
                            Color.Transparent
                        ),
                        startY = gradientStartY.value,
                    )
                )
        )
    }
}

/**
 * onDismissRequest is empty, so back presses and outside taps call a no-op and the dialog stays
 * open. It closes only when the caller stops composing it, typically from one of the three
 * callbacks.
 */
@Composable
fun challengeCertiMethod(
    useGalley: Boolean,
    onClickCancel: () -> Unit,
    onClickPhoto: () -> Unit,
    onClickGalley: () -> Unit
) {
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        Card(
            shape = RoundedCornerShape(8.dp)
        ) {
            // Three rows from top to bottom: the description text, the camera and gallery icons
            // each taking half the width through weight(1f), and the cancel button.
            Column {
                // 설명
                Row(modifier = Modifier.padding(vertical = 20.dp)) {
                    Text(
                        text = "[1280*720(3:2)]\n적합한 비율로 사진을 게시해주세요.",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(15.dp),
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                        style = TextStyle(fontSize = 14.sp)
                    )
                }
                // 아이콘
                Row(modifier = Modifier.padding(vertical = 30.dp)) {
                    // 카메라
                    IconButton(
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 30.dp),
                        onClick = { onClickPhoto() },
                        content = {
                            Icon(
                                modifier = Modifier.size(65.dp),
                                painter = painterResource(id = R.drawable.btn_picture_circle),
                                contentDescription = ""
                            )
                        }
                    )

                    // 갤러리
                    IconButton(
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 30.dp),
                        onClick = { onClickGalley() },
                        content = {
                            Icon(
                                modifier = Modifier.size(65.dp),
                                painter = painterResource(id = R.drawable.btn_galley_circle),
                                contentDescription = ""
                            )
                        }
                    )
                }
                // 버튼
                Row(modifier = Modifier
                    .height(IntrinsicSize.Min)
                    .fillMaxWidth()
                ) {
                    // The only button in its row; weight(1f) lets it fill the full width.
                    TextButton(
                        modifier = Modifier.weight(1f),
                        onClick = { onClickCancel() }
                    ) {
                        Text(text = "취소", color = colorResource(id = R.color.black))
                    }
                }
            }
        }
    }
}
