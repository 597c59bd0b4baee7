/*
 * Draws the body of the reward details screen, using the activity's data and the viewer and click
 * states shared with the caller. It then decides whether to show the audio bottom sheet. The sheet
 * appears only when this challenge has an audio extra of type 1 and its id matches the current
 * playlist item. In that case bottomPadding is set to 48.dp; every other path sets it to 0.dp. A
 * coroutine scope tied to the composition is remembered and handed to the sheet's actions.
 */
package com.melranor.walkon.v2.page.challenge.reward

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.melranor.walkon.v2.page.challenge.compose.AudioBottomSheet
import com.melranor.walkon.v2.utils.api.ApiState
import com.melranor.walkon.v2.utils.api.response.ChallengeInDetailData

import kotlin.coroutines.EmptyCoroutineContext

internal class RewardDetailsContentLambda(
    private val activity: RewardDetailsActivity,
    private val scrollState: ScrollState,
    private val titleKey: String,
    private val dateTitle: String,
    private val pointTitle: String,
    private val isPreview: Boolean,
    private val viewImagePath: MutableState<String?>,
    private val loadImageViewer: MutableState<Boolean>,
    private val clickState: MutableState<Boolean>,
    private val buttonText: String,
    private val viewImagePathList: MutableState<List<String>>,
    private val loadImageViewerList: MutableState<Boolean>,
    private val viewerPosition: MutableState<Int>,
    private val bottomPadding: MutableState<Dp>,
) : Function3<PaddingValues, Composer, Int, Unit> {
    @Composable
    override fun invoke(contentPadding: PaddingValues, composer: Composer, changed: Int) {
        var changed = changed
        // If the caller gave no change information for contentPadding, it is compared with the
        // last composition and marked changed (0b0100) or same (0b0010).
        if ((changed and 0b1110) == 0) changed = changed or (if (composer.changed(contentPadding)) 0b0100 else 0b0010)
        // When the change bits show nothing relevant changed and the composer allows skipping, the
        // whole body is skipped and the earlier output stays.
        if ((changed and 0b1011011) == 0b10010 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // This is paired with traceEventEnd at the end. The early return above comes first, so no
        // end is ever recorded without a start.
        if (isTraceInProgress()) traceEventStart(
            -17921595,
            changed,
            -1,
            "com.melranor.walkon.v2.page.challenge.reward.RewardDetailsActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RewardDetailsActivity.kt:307)"
        )
        // Reward, coupon, challenge type and view model are read from the activity on each pass
        // instead of being held in fields.
        val reward = activity.reward
        val couponExpired = activity.couponExpired
        val challengeType = activity.challengeType
        val viewModel = activity.viewModel
        // Only contentPadding's change bits (changed and 0b1110) are passed on, and the other
        // arguments get fixed flags. A new RewardDetailsClickLambda wrapping clickState is built
        // on each pass.
        RewardDetailsScreen(
            contentPadding,
            scrollState,
            reward,
            titleKey,
            dateTitle,
            pointTitle,
            isPreview,
            couponExpired,
            RewardDetailsClickLambda(activity, clickState),
            viewImagePath,
            loadImageViewer,
            clickState,
            buttonText,
            challengeType,
            viewImagePathList,
            loadImageViewerList,
            viewerPosition,
            viewModel,
            composer,
            changed and 0b1110 or 0x30000200,
            18571318,
        )
        val audioViewModel = activity.audioViewModel
        // Falls back to an empty string when the audio view model has no challenge data loaded.
        val challengeId =
            ((audioViewModel.challenge.value as ApiState<*>).data as ChallengeInDetailData?)?.CHALLENGE_ID
                ?: ""
        // A null result means this challenge has no audio state, so the sheet stays hidden and the
        // padding is cleared.
        val challengeAudioState =
            audioViewModel.getChallengeAudioState(challengeId, composer, 0b01000000)
        val audioApiState = collectAsState(
            audioViewModel.audioApi,
            null,
            composer,
            0x0008,
            0b01
        )
        // The result is unused, but collecting it still subscribes this body to progress updates,
        // so it recomposes as playback moves.
        collectAsState(
            audioViewModel.audioProgress,
            null,
            composer,
            0x0008,
            0b01
        )
        // The audio sheet is shown only while this challenge's audio is the current playlist item
        if (challengeAudioState != null) {
            val challengeExtra = challengeAudioState.value
            // Only an extra of type 1 counts; a null value or any other type clears the padding.
            if (challengeExtra != null && challengeExtra.type == 1) {
                val currentItem = audioApiState.value.currentItem
                // A null current item never matches, because challengeId is always a non-null
                // String.
                if (currentItem?.challengeId == challengeId) {
                    composer.startReplaceableGroup(773894976)
                    composer.startReplaceableGroup(-492369756)
                    // The first composition finds Composer.Empty, creates the scope and stores it.
                    // Later passes reuse that scope, and it is cancelled when this group leaves
                    // composition.
                    var remembered = composer.rememberedValue()
                    if (remembered === Composer.Empty) {
                        val canceller = CompositionScopedCoroutineScopeCanceller(
                            createCompositionCoroutineScope(
                                EmptyCoroutineContext,
                                composer
                            )
                        )
                        composer.updateRememberedValue(canceller)
                        remembered = canceller
                    }
                    composer.endReplaceableGroup()
                    val coroutineScope = (remembered as CompositionScopedCoroutineScopeCanceller).coroutineScope
                    composer.endReplaceableGroup()
                    // Reserves 48.dp while the sheet is shown; the other branches reset it to
                    // 0.dp, so it never stays stale after the sheet goes away.
                    bottomPadding.value = 48.dp
                    // Action 2 gets the remembered scope, so work it launches ends with this
                    // group. Action 5 is passed as one shared instance rather than built here.
                    AudioBottomSheet(
                        audioViewModel.audioApi,
                        audioViewModel.audioProgress,
                        audioViewModel.audioState,
                        audioViewModel.progressSkipRange,
                        audioViewModel.currentAudio,
                        RewardDetailsAudioAction2(coroutineScope, activity),
                        RewardDetailsAudioAction3(activity),
                        RewardDetailsAudioAction4(activity),
                        RewardDetailsAudioAction5,
                        composer,
                        100700232,
                    )
                }
                else {
                    bottomPadding.value = 0.dp
                }
            }
            else {
                bottomPadding.value = 0.dp
            }
        }
        else {
            bottomPadding.value = 0.dp
        }
        if (isTraceInProgress()) traceEventEnd()
    }

}
