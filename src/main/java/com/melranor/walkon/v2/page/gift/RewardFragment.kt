/*
 * Shows either a coupon list or a certificate list in a Compose view, depending on the "gift_type"
 * argument. Its state lives in an activity-scoped GiftRewardViewModel: the host pushes lists in
 * through setGiftItem and setCertItem, and the composition collects the view model's flows. Taps
 * open detail, winner or certificate activities. Only the detail activity is started for a result;
 * an "is_update" result makes GiftActivity reload its data and clears the view model's selection.
 * While the fragment is resumed, UpdateProgress events from the view model also open the detail
 * screen.
 */
package com.melranor.walkon.v2.page.gift

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.challenge.Event
import com.melranor.walkon.v2.page.challenge.reward.RewardDetailsActivity
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData
import com.melranor.walkon.v2.utils.view.compose.SimpleClickAction
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class RewardFragment : WalkonFragment() {
    /**
     * Stays COUPON until onViewCreated replaces it with the "gift_type" argument.
     */
    private var order: GiftFragment.ORDER = GiftFragment.ORDER.COUPON
    /**
     * Scoped to the activity, so the host activity and other fragments of it share this same
     * instance.
     */
    private val viewModel: GiftRewardViewModel by activityViewModels()
    /**
     * Set by setGiftItem and sent to the detail screen as "reward_form". It is cleared when a
     * detail result with rewardResultCode returns, or when showRewardDetail gets a negative index.
     */
    private var openForm = false

    /**
     * Registered as a field initializer, because activity result callbacks must be registered
     * before the fragment reaches STARTED.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RewardDetailsActivity.rewardResultCode) {
                val intent = result.data
                if (intent != null) {
                    // A missing "is_update" extra counts as false, so nothing is reloaded.
                    val isUpdate = intent.getBooleanExtra("is_update", false)
                    if (isUpdate) {
                        val activity = requireActivity() as GiftActivity
                        activity.refreshData()
                        // Runs after the host reload so the list does not keep a selection made
                        // before the data changed.
                        viewModel.clearSelectedData()
                    }
                }
                // Cleared for every result with rewardResultCode, even one carrying no Intent.
                openForm = false
            }
        }

    private fun initCollector() {
        lifecycleScope.launch {
            // Collection starts on each resume and is cancelled on pause, so events emitted while
            // paused are not handled here. collectLatest drops the handling of an earlier event
            // when a newer one arrives.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.eventFlow.collectLatest { event ->
                    // handle simple event
                    if (event is Event.UpdateProgress) {
                        // The event data is treated as a reward id; a negative index means it was
                        // not found. The screen then opens with filter 0 and isExpired false.
                        val index = viewModel.getFormItem(event.data as String)
                        if (index >= 0) {
                            showRewardDetail(viewModel, index, false, 0)
                        }
                    }
                }
            }
        }
    }

    private fun showCertificate(model: GiftRewardViewModel, index: Int) {
        val intent = Intent(context, CertificateActivity::class.java)
        intent.putExtra("reward", model.getCertItem(index))
        intent.putExtra("reward_position", index)
        startActivity(intent)
    }

    /**
     * With a negative index nothing is launched, and only openForm is reset.
     */
    fun showRewardDetail(model: GiftRewardViewModel, index: Int, isExpired: Boolean, selectedFilter: Int) {
        val intent = Intent(context, RewardDetailsActivity::class.java)
        if (index >= 0) {
            val reward = model.getItem(index, selectedFilter)
            // QNA_TYPE 1 marks a coupon. "sub_title" is the inverse, so QNA_TYPE 2 gives sub_title
            // true.
            val isCoupon = reward?.QNA_TYPE == 1
            // The check value is taken from the reward's TYPE_FROM, which is also sent below as
            // "type".
            val inputDataCheck = model.SetDataCheck(reward!!.TYPE_FROM)
            intent.putExtra("reward", reward)
            intent.putExtra("reward_position", index)
            intent.putExtra("expired", isExpired)
            intent.putExtra("type", reward.TYPE_FROM)
            intent.putExtra("reward_form", openForm)
            intent.putExtra("sub_title", !isCoupon)
            intent.putExtra("input_data_check", inputDataCheck)
            resultLauncher.launch(intent)
        } else {
            openForm = false
        }
    }

    private fun showWinnerList(model: GiftRewardViewModel, index: Int, isExpired: Boolean, selectedFilter: Int) {
        val intent = Intent(context, RewardWinnerActivity::class.java)
        intent.putExtra("reward", model.getItem(index, selectedFilter))
        intent.putExtra("reward_position", index)
        intent.putExtra("expired", isExpired)
        startActivity(intent)
    }

    fun isLoading(isLoading: Boolean) {
        viewModel.setLoadingStatus(isLoading)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
                // The composition is disposed with the fragment's view lifecycle rather than on
                // window detach, so it survives while the fragment's view exists.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    // Each collectAsState returns a State that the screens read, so any flow
                    // change recomposes them.
                    val selectedFilter = viewModel.selectedFilter.collectAsState()
                    val selectedData = viewModel.selectedTypeRewards.collectAsState()
                    val certItem = viewModel.certificates.collectAsState()
                    val isLoading = viewModel.isLoading.collectAsState()
                    if (order == GiftFragment.ORDER.COUPON) {
                        CouponScreen(
                            selectedData,
                            viewModel.filterList,
                            isLoading,
                            selectedFilter,
                            { index -> viewModel.setFilter(index) },
                        ) { mode, isExpired, index, _ ->
                            if (mode == SimpleClickAction.WINNER_LIST) {
                                // selectedFilter.value is read at click time, so the currently selected
                                // filter is used.
                                showWinnerList(viewModel, index, isExpired, selectedFilter.value)
                            } else {
                                showRewardDetail(viewModel, index, isExpired, selectedFilter.value)
                            }
                        }
                    } else {
                        // 인증서
                        CertificateScreen(
                            certItem,
                        ) { index: Int, _: ChallengeRewardsData -> showCertificate(viewModel, index) }
                    }
                }
            }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the default order with the serialized ORDER value passed in the fragment
        // arguments.
        order =
            arguments?.getSerializable("gift_type") as GiftFragment.ORDER
        initCollector()
    }

    fun setCertItem(items: List<WalkOnNet.Response.Parser.CertItems>) {
        viewModel.setCertificates(items)
    }

    fun setGiftItem(
        items: List<WalkOnNet.Response.Parser.GiftItemsList.GiftItems>,
        drawableItems: List<WalkOnNet.Response.Parser.GiftItemsList.GiftItems>,
        unWonItems: List<WalkOnNet.Response.Parser.GiftItemsList.GiftItems>,
        expiredItems: List<WalkOnNet.Response.Parser.GiftItemsList.GiftItems>,
        openForm: Boolean,
        selectedId: String?,
        isExpired: Boolean,
    ) {
        // Kept locally because the next showRewardDetail call passes it to the detail screen as
        // "reward_form".
        this.openForm = openForm
        viewModel.setRewards(
            items,
            drawableItems,
            unWonItems,
            expiredItems,
            isExpired,
            openForm,
            selectedId,
        )
    }
}
