/*
 * Shows the rewards of one challenge, lets the user open a reward's details or claim it, and shows
 * an audio player sheet while this challenge's audio is playing. RewardsViewModel supplies the
 * challenge, the reward list and the loading flag as state flows that the Compose UI reads. It
 * also sends one-shot events that the activity handles only while resumed. A claim runs as a GET
 * tap, then validateReward, then a ConfirmReward event and its dialog, then getReward, then a
 * NotifyResult event handled by notifyRewardResult. The event bus is attached in onResume and
 * detached in onPause, and system back is ignored while a claim is in progress.
 */
package com.melranor.walkon.v2.page.challenge.reward

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import com.melranor.walkon.R
import com.melranor.walkon.WalkONApplication
import com.melranor.walkon.engine.database.entity.Challenge
import com.melranor.walkon.v2.page.challenge.Event
import com.melranor.walkon.v2.page.challenge.audio.AudioViewModel
import com.melranor.walkon.v2.page.challenge.compose.AudioBottomSheet
import com.melranor.walkon.v2.page.challenge.compose.RewardPreview
import com.melranor.walkon.v2.page.challenge.compose.theme.Walkon_v2_androidTheme
import com.melranor.walkon.v2.page.challenge.search.BasicAppBar
import com.melranor.walkon.v2.page.gift.GiftActivity
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.task.ChallengeHelper
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.ChallengeViewModelFactory
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast
import com.melranor.walkon.v2.utils.view.compose.LoadProgressIndicator
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import com.melranor.walkon.v2.utils.view.compose.TextStyleHeading03
import kotlinx.coroutines.launch

class AvailableRewardsActivity: WalkonBaseActivity() {
    /**
     * Both view models are lateinit and are assigned at the top of onCreate, before the event
     * collector and setContent read them.
     */
    private lateinit var viewModel: RewardsViewModel
    private lateinit var audioViewModel: AudioViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app = (application as WalkONApplication)
        val repository = app.challengeRepository

        // Both view models come from one factory built on the application's challenge repository
        // and are scoped to this activity.
        viewModel = ViewModelProvider(this, ChallengeViewModelFactory(repository))
            .get(RewardsViewModel::class.java)

        audioViewModel = ViewModelProvider(this, ChallengeViewModelFactory(repository))
            .get(AudioViewModel::class.java)

        lifecycleScope.launch {
            // Collection runs only while the activity is resumed. It is cancelled when the
            // activity pauses and restarts on resume, so dialogs are never raised from the
            // background.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.eventFlow.collect { event ->
                    when (event) {
                        is Event.ShowSimpleDialog -> {
                            alertDialog(event.message, false, null)
                        }
                        is Event.ConfirmReward -> {
                            // The cast requires the event to carry a ChallengeRewardsData; any
                            // other payload throws ClassCastException.
                            val data = event.data as ChallengeRewardsData
                            alertDialog(event.message, true, object : WalkOnDialogListener {
                                // Cancelling a claim confirmation takes no further action here.
                                override fun onCancel() {
                                }

                                override fun onConfirm() {
                                    // Confirming starts the actual claim, using the reward and the
                                    // Challenge carried in event.content; the outcome comes back
                                    // later as a NotifyResult event.
                                    viewModel.getReward(data, event.content as Challenge)
                                }

                            })
                        }
                        is Event.NotifyResult -> {
                            val data = event.data as ChallengeRewardsData
                            notifyRewardResult(event.code, event.message, data)
                        }
                        else -> {}
                    }
                }
            }
        }

        setContent {
            Walkon_v2_androidTheme(
                isNavigationBarTransparent = false,
            ) {
                Surface {
                    Scaffold(
                        topBar = {
                            BasicAppBar(
                                onSimpleClick = { action ->
                                    if (action == SimpleClickAction.BACK) {
                                        // The app bar back action finishes at once, without
                                        // checking rewardInProcess as the system back callback
                                        // does.
                                        this@AvailableRewardsActivity.finish()
                                    }
                                },
                                stringResource(R.string.show_rewards),
                            )
                        },
                        content = { values ->
                            ScreenContent(values)
                        }
                    )
                }
            }
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While a claim is in progress the enabled callback consumes the press and does
                // nothing, so the screen stays open until the claim settles.
                if (!viewModel.rewardInProcess.value) {
                    this@AvailableRewardsActivity.finish()
                }
            }
        })
    }

    @Composable
    private fun ScreenContent(values: PaddingValues) {
        // This value is the bottom padding of the whole content box, so the list is not hidden
        // under the audio sheet. It is set to 48.dp while the sheet is shown and to 0.dp
        // otherwise.
        var audioPlayingHeight by remember { mutableStateOf(0.dp) }

        val challengeState = viewModel.challenge.collectAsState()
        val rewards = viewModel.rewards.collectAsState()
        val loadingBarVisibility = viewModel.showProgressIndicator.collectAsState()

        // Before the challenge is loaded, an empty id is used for the audio state lookup.
        val id = challengeState.value.data?.CHALLENGE_ID ?: ""
        val challengeAudioState = audioViewModel.getChallengeAudioState(id)
        val audioApi = audioViewModel.audioApi.collectAsState()
        audioViewModel.audioProgress.collectAsState()

        // For composite challenges, if any reward has REWARD_STEP_PER_GET == 1, every reward is
        // flagged for fixed height. For example, steps 5, 1 and 3 flag all three rewards, while
        // steps 5 and 3 change none. The items are mutated in place on each composition.
        if (ChallengeManager.ChallengeType.isCompositeChallenge(challengeState.value.data?.CHALLENGE_TYPE)) {
            if (rewards.value.any { item -> item.REWARD_STEP_PER_GET == 1 }) {
                rewards.value.forEach { item -> item.REWARD_TYPE_ALL_CONTENTS_FIX_HEIGHT = true }
            }
        }

        Box(
            modifier = Modifier
                .background(Color.White)
                .padding(bottom = audioPlayingHeight)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 24.dp, end = 24.dp, top = values.calculateTopPadding(), bottom = values.calculateBottomPadding())
                    .background(Color.White)
            ) {
                // The header shows the reward label followed by the count, so a list of three
                // rewards shows the label and then (3).
                Text(
                    text = "${getString(R.string.reward)}(${rewards.value.size})",
                    color = colorResource(id = R.color.gray_g_900),
                    style = TextStyleHeading03()
                )

                LazyColumn(
                    modifier = Modifier.padding(vertical = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    items(rewards.value.size) { index ->
                        val item = rewards.value[index]
                        // No reward rows are drawn until the challenge data is available, because
                        // each row needs the challenge type.
                        challengeState.value.data?.let {
                            RewardPreview(
                                rewardData = item,
                                challengeType = it.CHALLENGE_TYPE,
                                onClick = { action, reward, position ->
                                    when (action) {
                                        // MENU opens the detail screen for the tapped reward and
                                        // its list position.
                                        SimpleClickAction.MENU -> {
                                            showRewardInfo(reward, position)
                                        }
                                        SimpleClickAction.GET -> {
                                            // GET only starts validation; any dialog or
                                            // confirmation arrives afterwards through eventFlow.
                                            viewModel.validateReward(reward)
                                        }
                                        else -> {}
                                    }
                                },
                                position = index
                            )
                            // A 48.dp spacer follows only the last row, for example index 3 of
                            // four rewards.
                            if (index == rewards.value.size - 1) {
                                Spacer(modifier = Modifier.height(48.dp))
                            }
                        }
                    }
                }
            }

            // The sheet is shown only when this challenge's audio state has type 1 and the
            // player's current item belongs to the same challenge id. A null audio state hides it.
            if (challengeAudioState?.value?.type == 1 && audioApi.value.currentItem?.challengeId == challengeState.value.data?.CHALLENGE_ID) {
                audioPlayingHeight = 48.dp
                val bannerImages = audioViewModel.currentAudioItem?.playerBannerImage ?: emptyList()
                // The play/pause call runs in a coroutine scope tied to this composition.
                val scope = rememberCoroutineScope()

                AudioBottomSheet(
                    audioController = audioViewModel.audioApi,
                    audioProgress = audioViewModel.audioProgress,
                    audioState = audioViewModel.audioState,
                    progressSkip = audioViewModel.progressSkipRange,
                    audioItem = audioViewModel.currentAudio,
                    onPlayClick = {
                        scope.launch {
                            audioViewModel.pausePlayAudio()
                        }
                    },
                    onDetailClick = {
                        if (audioViewModel.audioState?.value != null) {
                            audioViewModel.moveCurrentAudioDetail()
                        }
                    },
                    onAdClick = { location ->
                        location?.let {
                            // An ad location opens as a browsable VIEW intent. If no app can
                            // handle it, an error toast is shown instead of the activity crashing.
                            val launchBrowser = Intent(Intent.ACTION_VIEW, WalkOnV2Util.convertStringToUri(location))
                            launchBrowser.addCategory(Intent.CATEGORY_BROWSABLE)
                            try {
                                startActivity(launchBrowser)
                            } catch (e: ActivityNotFoundException) {
                                WalkOnToast.show(mContext, getString(R.string.alert_dialog_api_error))
                            }
                        }
                    },
                    onBottomSheetExpanded = { _, _ -> }
                )
            } else {
                audioPlayingHeight = 0.dp
            }

            // The progress indicator is the last child of the Box, so it draws over the list and
            // the audio sheet.
            LoadProgressIndicator(loadingBarVisibility)
        }
    }

    /**
     * Maps the server code to a response code and the reward's use type and subtype to a gift
     * type, then logs the outcome. It then either prompts for the gift form or shows the server
     * message.
     */
    private fun notifyRewardResult(code: Int, response: String, rewardItem: ChallengeRewardsData) {
        val responseCode = ChallengeHelper.RewardResponseCode.getRewardResponse(code)
        val giftType = ChallengeHelper.GiftTypes.getGiftType(
            rewardItem.REWARD_USE_TYPE,
            rewardItem.REWARD_USE_SUBTYPE
        )

        // SUCCESS and FAILED each get their own log label; every other code is logged as an error.
        val type = when (responseCode) {
            ChallengeHelper.RewardResponseCode.SUCCESS -> {
                "rewardExchange_success"
            }
            ChallengeHelper.RewardResponseCode.FAILED -> {
                "rewardExchange_drawn_not_won" // 당첨 실패
            }
            else -> {
                // 당첨 에러
                "rewardExchange_error"
            }
        }

        addSelectLogEvent(rewardItem.REWARD_TITLE, type, "reward")

        // The form prompt appears only when all three conditions hold. For example, a successful
        // FORM reward with REWARD_GIVE_TYPE 1 shows just the server message.
        if (giftType == ChallengeHelper.GiftTypes.FORM && rewardItem.REWARD_GIVE_TYPE == 0 && responseCode == ChallengeHelper.RewardResponseCode.SUCCESS) {

            alertDialog(
                getString(R.string.challenge_alert_coupon_form), true, "입력",
                object : WalkOnDialogListener {

                    override fun onCancel() {}

                    override fun onConfirm() {
                        // GiftActivity opens in form mode with the id of the converted reward.
                        val intent = Intent(this@AvailableRewardsActivity, GiftActivity::class.java)
                        val reward = viewModel.convertRewardItem(rewardItem)
                        intent.putExtra("reward_form", true)
                        intent.putExtra("reward", reward.REWARD_ID)
                        startActivity(intent)
                    }
                }
            )

        } else {
            alertDialog(response, false, null)
        }
    }

    private fun showRewardInfo(rewardItem: ChallengeRewardsData, position: Int) {
        // The detail screen receives the converted reward, the raw list item and its list
        // position.
        val reward = viewModel.convertRewardItem(rewardItem)

        Intent(this, RewardDetailsActivity::class.java).apply {
            putExtra("title", getString(R.string.show_in_detail))
            putExtra("reward", reward)
            putExtra("reward_item", rewardItem)
            putExtra("reward_position", position)
            putExtra("reward_item", rewardItem)
        }.run {
            startActivity(this)
        }
    }

    override fun onPause() {
        super.onPause()

        // Detaching on pause pairs with attaching on resume, so the view model's event bus is
        // attached only while this screen is in the foreground.
        viewModel.detachEventBus()
    }

    override fun onResume() {
        super.onResume()

        viewModel.attachEventBus()
    }
}
