/*
 * Shows a program's rewards in a paged carousel that advances by itself, and lets the user claim
 * one reward at a time through a confirm dialog and a network request. onViewCreated reads the
 * reward list and program id from the arguments and calls setPager. setPager sets up the pager,
 * its page transform, its auto-scroll timer and its adapter. Tapping an item leads from
 * loadConfirmDialog to getReward, which ends in loadResultDialog and, on a win, in
 * updateRewardStatus. The isEarningReward flag is set when a request starts and cleared when its
 * result dialog is shown. While it is set, back press, the close button and further claims are
 * blocked.
 */
package com.melranor.walkon.v2.page.program

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonObject
import com.melranor.walkon.R
import com.melranor.walkon.databinding.FragmentProgramRewardBinding
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.program.adapter.ProgramRewardItem
import com.melranor.walkon.v2.page.program.adapter.RewardAdapter
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.api.ApiService
import com.melranor.walkon.v2.utils.api.WalkOnApiService
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ProgramRewardFragment: DialogFragment() {

    private var _binding: FragmentProgramRewardBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    /**
     * Replaced in onViewCreated by a mutable copy of the "reward" argument, and that same list is
     * handed to the adapter.
     */
    private var rewardItems: MutableList<ProgramRewardItem> = arrayListOf()
    private var isEarningReward = false
    private var programId: String? = null
    private lateinit var rewardAdapter: RewardAdapter
    /**
     * Runs the auto-scroll runnable; runnables posted this way carry message code 0, so
     * removeMessages(0) also drops a pending page advance.
     */
    val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Back press dismisses only when no claim is in flight; super is not called, so the default
     * cancel never runs.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {
            @SuppressLint("MissingSuperCall")
            override fun onBackPressed() {
                if (!isEarningReward) this@ProgramRewardFragment.dialog?.dismiss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentProgramRewardBinding.inflate(inflater, container, false)
        // The transparent window background lets the layout's own background shape show through.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wlp = dialog?.window?.attributes
        wlp?.windowAnimations = R.style.WalkonFragment_Window //window 애니메이션두기
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeMessages(0)
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Full width and wrapped height are applied on each resume, and the close button uses the
        // same in-flight guard as back press.
        dialog?.window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        binding.close.setOnClickListener {
            if (!isEarningReward) dialog?.dismiss()
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Precondition: "reward" must hold a serialized List of ProgramRewardItem; if it is
        // missing, the null value fails the cast and throws.
        rewardItems = (arguments?.getSerializable("reward") as List<ProgramRewardItem>).toMutableList()
        programId = arguments?.getString("program_id")
        setPager()
    }

    /**
     * Clearing the flag here is what allows the next claim, so every path of getReward ends by
     * calling this.
     */
    private fun loadResultDialog(msg: String) {
        activity?.let {
            (it as WalkonBaseActivity).alertDialog(msg, false, null)
            isEarningReward = false
        }
    }

    /**
     * The reward name is wrapped in brackets inside the confirm text; only onConfirm starts the
     * claim, and cancel does nothing.
     */
    private fun loadConfirmDialog(rewardItem: ProgramRewardItem,position: Int) {
        activity?.let {
            (it as WalkonBaseActivity).alertDialog(getString(R.string.challenge_alert_coupon_draw, "[" + rewardItem.rewardName + "]"), true, object :
                WalkOnDialogListener {
                override fun onCancel() {}

                override fun onConfirm() {
                    getReward(rewardItem,position)
                }
            })
        }
    }

    private fun setPager() {
        // Captured by the page callback; after the first drag it stays true, so auto-scroll stops
        // for good while this pager lives.
        var stopAutoScroll = false

        binding.rewardPager.apply {
            // Unclipped padding plus three offscreen pages let the neighbouring pages be drawn
            // beside the current one.
            clipToPadding = false
            clipChildren = false
            offscreenPageLimit = 3
            orientation = RecyclerView.HORIZONTAL
            (getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            (getChildAt(0) as RecyclerView).isNestedScrollingEnabled = false
        }

        val pageMarginPx = requireContext().resources.getDimensionPixelOffset(R.dimen.communityChallengePageMargin)
        val pageOffsetPx = requireContext().resources.getDimensionPixelOffset(R.dimen.communityChallengeOffset)


        binding.rewardPager.setPageTransformer { page, position ->
            val viewPager = page.parent.parent as ViewPager2
            // Example: with an offset of 20px and a margin of 10px, the page at position 1 moves
            // by -(2*20+10) = -50px toward the centre so it peeks in, while position 0 stays at 0;
            // RTL mirrors the sign.
            val offset = position * -(2 * pageOffsetPx + pageMarginPx)
            if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) page.translationX = -offset
                else page.translationX = offset
            } else page.translationY = offset
        }

        try {
            // Auto-scroll is registered only when there is more than one reward to cycle through.
            if (rewardItems.size > 1) {
                var runnable: Runnable? = null
                binding.rewardPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                        when(state) {
                            ViewPager2.SCROLL_STATE_DRAGGING -> {
                                stopAutoScroll = true
                                handler.removeCallbacks(runnable!!)
                            }
                            else -> {}
                        }
                    }
                    // Updates the 1-based counter, drops any pending advance, and schedules a new
                    // one unless the user has dragged.
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        binding.current.text = (position + 1).toString()
                        val totalItemCount = binding.rewardPager.adapter?.itemCount ?: 0
                        handler.removeMessages(0)
                        if (stopAutoScroll) return

                        runnable = Runnable {
                            // Example: with 3 items and currentItem 2, 3 == 2+1, so the pager
                            // wraps to 0; otherwise it moves one page forward.
                            if(totalItemCount == (binding.rewardPager.currentItem + 1)) { //마지막 페이지라면 맨 처음으로
                                binding.rewardPager.currentItem = 0
                            } else { //아니라면 다음 페이지로
                                binding.rewardPager.currentItem = ++binding.rewardPager.currentItem
                            }
                        }

                        // A selected position is below the item count, so each selection queues
                        // the next advance 3000 ms later.
                        if (position < totalItemCount) handler.postDelayed(runnable!!, 3000)
                    }
                })
            }
        } catch (e: Exception) {
            requireContext()?.let {
                WalkOnMaintenanceUtils.sendErrorReport(it, "rewardPagerAutoscroll", e.toString())
            }
        }
        // The click callback hands back both the item and its adapter position, which later picks
        // the entry that updateRewardStatus changes.
        rewardAdapter = RewardAdapter(rewardItems,{ rewardItem: ProgramRewardItem, position: Int ->
            loadConfirmDialog(rewardItem,position)
        },requireContext())
        val spoqaMedium = ResourcesCompat.getFont(requireContext(), R.font.spoqa_han_sans_neo_medium)
        // The counter reads "1 / N" until the first page change updates the current number.
        binding.total.text = " / "+rewardItems.size
        binding.current.text = "1"
        binding.total.typeface = spoqaMedium
        binding.current.typeface = spoqaMedium
        binding.rewardPager.adapter = rewardAdapter
    }


    /**
     * The request sends program_id and rewardId. A REWARD_WON code shows the server message and
     * marks the item. Any other code shows the server message alone. A null body or an
     * unsuccessful response shows the server error string, and a thrown exception shows the
     * generic API error.
     */
    private fun getReward(rewardItem: ProgramRewardItem, position: Int) { //보상 받기
        // Guards against a double tap or a second confirm starting a parallel request.
        if (isEarningReward) return
        isEarningReward = true
        val apiService = ApiService.client
        // The Deferred is never awaited; the block runs on the IO dispatcher only for its side
        // effects.
        val task = CoroutineScope(Dispatchers.IO).async {
            try {
                val jsonObject = JsonObject()
                jsonObject.addProperty("program_id",programId)
                jsonObject.addProperty("rewardId",rewardItem.rewardId)


                val response = apiService.earnReward(jsonObject)
                if (response.isSuccessful) {
                    response.body()?.let { rewardResult ->

                        if (rewardResult.resultCode == WalkOnApiService.ApiResponseCode.RewardResponseCode.REWARD_WON.responseCode) { //당첨
                            loadResultDialog(rewardResult.resultMessage)
                            updateRewardStatus(position)
                        }else {
                            loadResultDialog(rewardResult.resultMessage) //꽝
                        }
                    } ?: loadResultDialog(getString(R.string.program_alert_dialog_reward_error_server))
                } else {
                    try {
                        val errorMsg = getString(R.string.program_alert_dialog_reward_error_server)
                        loadResultDialog(errorMsg)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                loadResultDialog(getString(R.string.alert_dialog_api_error))
            }
        }

    }

    /**
     * Switches to the main dispatcher, marks the reward at this position as disabled and earned,
     * and redraws only that item.
     */
    private fun updateRewardStatus(position: Int) {
        CoroutineScope(Dispatchers.Main).launch {
            val currentReward =  rewardAdapter.data[position]
            currentReward?.enabled = false
            currentReward?.earned = true
            rewardAdapter.notifyItemChanged(position)
        }
    }
}
