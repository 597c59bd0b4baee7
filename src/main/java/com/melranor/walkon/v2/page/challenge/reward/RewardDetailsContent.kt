/*
 * Renders the reward details screen as a composable function object. It keeps viewer and layout
 * state in remembered holders, passes them to the title and body content inside a Scaffold, and
 * draws full-screen image viewers and a loading indicator over them. The body content receives the
 * same holders this function reads, so writes made there decide which overlays show here. A back
 * press closes the single-image viewer first, then the image list viewer, and only then finishes
 * the activity.
 */
package com.melranor.walkon.v2.page.challenge.reward

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.view.compose.BackPressHandler
import com.melranor.walkon.v2.utils.view.compose.FullScreenImageListViewer
import com.melranor.walkon.v2.utils.view.compose.FullScreenImageViewer
import com.melranor.walkon.v2.utils.view.compose.LoadProgressIndicator

/**
 * buttonText may be null here, unlike in RewardDetailsSurface, and is passed on unchanged to the
 * body content.
 */
internal class RewardDetailsContent(
    private val activity: RewardDetailsActivity,
    private val isPreview: Boolean,
    private val title: String,
    private val titleKey: String,
    private val dateTitle: String,
    private val pointTitle: String,
    private val buttonText: String?
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // ⭐️ [스크롤] 스크롤 상태 관리
        val scrollState = rememberScrollState()

        // Starts true and is only passed to the body content; this function never reads it.
        val isVisible = remember {
            mutableStateOf(true)
        }

        // 이미지 뷰어 표시 여부
        val showImageViewer = remember { mutableStateOf(false) }
        // 선택된 이미지 URL
        val selectedImageUrl = remember { mutableStateOf<String?>(null) }
        // 이미지 리스트 뷰어 표시 여부
        val showImageListViewer = remember { mutableStateOf(false) }

        // 이미지 리스트
        val imageList = remember { mutableStateOf<List<String>>(emptyList()) }
        // 현재 이미지 리스트 페이지
        val currentImageListPage = remember { mutableStateOf(0) }

        // ⭐️ [뒤로가기] 뒤로가기 동작 정의
        val onBack: () -> Unit = {
            if (showImageViewer.value) {
                // The single-image viewer is checked first, so if both flags were set, one back
                // press would close only this viewer.
                showImageViewer.value = false
                selectedImageUrl.value = null
            } else if (showImageListViewer.value) {
                // Besides clearing the list, a back press resets the page to 0, which the list
                // viewer's onDismiss does not do.
                showImageListViewer.value = false
                imageList.value = emptyList()
                currentImageListPage.value = 0
            } else {
                // Reached only when neither viewer flag is set.
                activity.finish()
            }
        }

        // 하단 패딩
        val bottomPadding = remember { mutableStateOf(0.dp) }

        // 로딩 중 여부
        val isLoading = activity.viewModel.isLoading.collectAsState()

        // Collected from the view model's StateFlow, so this function recomposes whenever
        // setRewardItem emits a new item.
        val rewardItem = activity.viewModel.rewardItem.collectAsState()

        // The key is the item value itself, so the log runs again only when an item that is not
        // equal to the previous one arrives.
        LaunchedEffect(key1 = rewardItem.value) {
            Log.d("RewardDetails", "rewardItem: ${rewardItem.value?.REWARD_ID}")
        }

        // ⭐️ [뒤로가기] 뒤로가기 핸들러 설정
        BackPressHandler(onBackPressed = onBack)

        // 전체 화면 컨테이너
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.White)
                .padding(bottom = bottomPadding.value),
            contentAlignment = Alignment.TopStart
        ) {

            // ⭐️ [UI] 전체 화면 레이아웃
            Scaffold(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = Color.White),
                topBar = RewardTitleContent(title, activity),
                content = RewardBodyContent(
                    activity,
                    scrollState,
                    titleKey,
                    dateTitle,
                    pointTitle,
                    isPreview,
                    selectedImageUrl,
                    showImageViewer,
                    isVisible,
                    buttonText,
                    imageList,
                    showImageListViewer,
                    currentImageListPage,
                    bottomPadding
                )
            )

            // 이미지 뷰어
            if (showImageViewer.value) {
                // Box draws later children on top, so the viewers and the indicator cover the
                // Scaffold. The viewer receives the state holders themselves, so it can read and
                // change them directly.
                FullScreenImageViewer(
                    show = showImageViewer,
                    imagePath = selectedImageUrl,
                    onDismiss = {
                        showImageViewer.value = false
                        selectedImageUrl.value = null
                    }
                )
            }

            // 이미지 리스트 뷰어
            if (showImageListViewer.value) {
                // This onDismiss clears the list but leaves currentImageListPage as it is.
                FullScreenImageListViewer(
                    showImageListViewer,
                    imageList,
                    currentImageListPage,
                    onDismiss = {
                        showImageListViewer.value = false
                        imageList.value = emptyList()
                    }
                )
            }

            // ⭐️ [UI] 로딩 인디케이터
            if (activity.challengeType == ChallengeManager.ChallengeType.LOCAL.typeCode && isPreview) {
                // A local-type challenge in preview takes its loading state from the view model's
                // isLoading flow. Every other case uses the activity's isLoading.
                LoadProgressIndicator(isLoading)
            } else {
                LoadProgressIndicator(show = activity.isLoading)
            }
        }
    }
}
