/*
 * Builds the audio challenge detail screen from state flows on the activity's view model. It hands
 * them to a scaffold body together with two remembered values: whether the image viewer is shown,
 * and which image path it shows. The back handler, the content and the close action all share
 * these two values. The viewer is composed after the scaffold inside the Surface, so it draws
 * above the body.
 */
package com.melranor.walkon.v2.page.challenge.audio

import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import com.melranor.walkon.v2.page.challenge.ChallengeRepository
import com.melranor.walkon.v2.utils.view.compose.BackPressHandler
import com.melranor.walkon.v2.utils.view.compose.FullScreenImageViewer

import java.text.SimpleDateFormat
import java.util.Locale

// Entry screen for AudioContentsDetailActivity that collects state from the ViewModel and composes the top bar, body and optional image viewer.
class AudioContentsDetailScreen(
    private val activity: AudioContentsDetailActivity,
    private val repository: ChallengeRepository,
) {

    @Composable
    operator fun invoke() {
        val viewModel = activity.viewModel

        val challengeState = viewModel.challenge.collectAsState()
        val showIndicatorState = viewModel.showProgressIndicator.collectAsState()

        // Returns an empty string while no challenge data has loaded, so the audio state lookup
        // below still gets a key.
        fun challenge_ID(): String = challengeState.value.data?.CHALLENGE_ID ?: ""

        val challengeAudioState = viewModel.getChallengeAudioState(challenge_ID())
        val audioApiState = viewModel.audioApi.collectAsState()
        val audioProgressState = viewModel.audioProgress.collectAsState()
        val currentTimeState = viewModel.currentTime.collectAsState()

        val loadImageViewer = remember { mutableStateOf(false) }
        val viewImagePath = remember { mutableStateOf<String?>(null) }

        // This is rebuilt on every recomposition and handed to the content for year/month/day text
        // with a Korean locale.
        val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.KOREA)

        // True only when data exists and both IS_ATTENDED and ATTEND_STATUS equal 1; for example,
        // ATTEND_STATUS 0 gives false.
        val isAttend: Boolean = run {
            val challengeData = challengeState.value.data
            challengeData != null && challengeData.IS_ATTENDED == 1 && challengeData.ATTEND_STATUS == 1
        }

        Surface {
            // The back action receives the same viewer state holders as the content and the close
            // action.
            BackPressHandler(onBackPressed = AudioContentsDetailBackAction(loadImageViewer, viewImagePath, activity))

            Scaffold(
                topBar = { AudioContentsDetailAppBar(activity) },
                content = { padding -> AudioContentsDetailContent(
                    activity, dateFormat, currentTimeState, challengeAudioState,
                    audioApiState,
                    audioProgressState, challengeState, isAttend, repository, viewImagePath,
                    loadImageViewer,
                    showIndicatorState
                )(padding) }
            )

            if (loadImageViewer.value) {
                // The dismiss callback is remembered with the two holders as keys, so
                // recompositions reuse one instance.
                FullScreenImageViewer(
                    show = loadImageViewer,
                    imagePath = viewImagePath,
                    onDismiss = remember(loadImageViewer, viewImagePath) {
                        AudioContentsDetailCloseImageViewerAction(loadImageViewer, viewImagePath)
                    }
                )
            }
        }
    }
}
