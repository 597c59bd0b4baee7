/*
 * Shows challenge rewards in a RecyclerView in one of two layouts, picked by the mutable viewtype
 * field: swipeable cards whose positions wrap around the reward list, or a plain list with one row
 * per reward. replaceData copies the rewards into RewardList and sends a change notice.
 * getItemCount, getItemViewType and onBindViewHolder all read viewtype, so it should be set before
 * rewards are bound. Each holder fills its binding the same way: fixed pixel sizes, labels and
 * counts for draw or non-draw rewards, and the exchange button's enabled state and text. The view
 * button turns the reward into GiftItems and opens RewardDetailsActivity. The exchange button
 * reports to the OnItemClickListener with the raw adapter position.
 */
package com.melranor.walkon.v2.page.challenge.local

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ItemChallengeRewardLocalBinding
import com.melranor.walkon.databinding.ItemChallengeRewardLocalListBinding
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.ChallengeDescription
import com.melranor.walkon.v2.constants.WalkOnNet.Response.Parser.GiftItemsList.GiftItems
import com.melranor.walkon.v2.page.challenge.reward.RewardDetailsActivity
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.api.response.ChallengeRewardsData

/**
 * Adapter that owns its own copy of the rewards in RewardList and hands exchange-button taps to
 * onItemClickListener. It starts RewardDetailsActivity itself through the item view's context.
 */
@StabilityInferred(parameters = 0)
class LocalRewardsAdapter(private val activity: FragmentActivity?, val onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callback for the exchange button: v is that button, root is the item's root view, and
     * position is the adapter position as bound. In card mode that position can be larger than the
     * number of rewards.
     */
    interface OnItemClickListener {
        fun onItemClick(v: View, root: View, position: Int)
    }

    /**
     * Filled only by replaceData, which clears it and copies the given rewards in. It is also read
     * by position in both bind paths.
     */
    private val RewardList = ArrayList<ChallengeRewardsData>()
    /**
     * Every position gets this one mode as its view type. onBindViewHolder casts the holder by
     * this value, so the cast holds only for holders made while the same value was set.
     */
    var viewtype = LocalRewardViewType.REWARD_CARD

    /**
     * The Int in each entry is what getItemViewType returns, and onCreateViewHolder compares
     * against it to choose a binding.
     */
    enum class LocalRewardViewType(val type: Int) {
        REWARD_CARD(0),
        REWARD_LIST(1);
    }

    // Card mode repeats the list to scroll "endlessly"; positions wrap around RewardList
    var INFINITE_MAX_PAGE_SIZE = 400
        /**
         * Only replaceData changes this. It raises it to Int.MAX_VALUE once six times the incoming
         * count exceeds 400, and never lowers it again. For example, 66 rewards give 396 and keep
         * 400, while 67 give 402 and switch to Int.MAX_VALUE.
         */
        private set

    /**
     * Maps the adapter position to a reward by mode: wrapped by modulo in card mode, used directly
     * in list mode. The chosen holder then fills itself from that reward.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (viewtype.type == LocalRewardViewType.REWARD_CARD.type) {
            // getItemCount reports no pages while RewardList is empty, so the modulo never divides
            // by zero. With 3 rewards, position 7 shows 7 % 3 = 1, the second reward.
            val data = RewardList[position % RewardList.size]
            // Holds only if onCreateViewHolder built this holder while viewtype was REWARD_CARD.
            val viewHolder = holder as RewardCardHolder
            // Context comes from the item view, not from the activity passed to the adapter.
            val context = viewHolder.binding.root.context
            viewHolder.SetRewardCard(data, context, position)
        } else if (viewtype.type == LocalRewardViewType.REWARD_LIST.type) {
            // In list mode getItemCount equals RewardList.size, so the position is always a valid
            // index.
            val data = RewardList[position]
            val viewHolder = holder as RewardCardListHolder
            val context = viewHolder.binding.root.context
            viewHolder.SetRewardCard(data, context, position)
        }
    }

    /**
     * Inflates without attaching, because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == LocalRewardViewType.REWARD_CARD.type) {
            val itemView = ItemChallengeRewardLocalBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            // Replaces the inflated root's params so each card fills the RecyclerView in both
            // width and height. List rows keep the params from their layout.
            itemView.root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            RewardCardHolder(itemView)
        } else {
            val listItemView = ItemChallengeRewardLocalListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            RewardCardListHolder(listItemView)
        }
    }

    override fun getItemCount(): Int {
        // In card mode the count is fixed whatever the number of rewards, but with none loaded
        // there is nothing to wrap around.
        return if (viewtype == LocalRewardViewType.REWARD_CARD) {
            if (RewardList.isEmpty()) 0 else INFINITE_MAX_PAGE_SIZE
        } else {
            RewardList.size
        }
    }

    /**
     * Returns the same type for every position, because the whole adapter uses one mode at a time.
     */
    override fun getItemViewType(position: Int): Int {
        return viewtype.type
    }

    /**
     * The suppression covers notifyDataSetChanged in the list-mode branch.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceData(data: Collection<ChallengeRewardsData>) {
        // The check uses the incoming size, before RewardList is replaced.
        if (INFINITE_MAX_PAGE_SIZE < data.size * 6) {
            INFINITE_MAX_PAGE_SIZE = Int.MAX_VALUE
        }
        // Passing RewardList itself would clear it before copying, leaving it empty, so the same
        // instance is left untouched.
        if (data !== RewardList) {
            RewardList.clear()
            RewardList.addAll(data)
        }
        if (viewtype.type == LocalRewardViewType.REWARD_CARD.type) {
            // Card mode keeps a fixed count, so only the current range is marked changed. With
            // Int.MAX_VALUE the range covers every wrapped page.
            this.notifyItemRangeChanged(0, INFINITE_MAX_PAGE_SIZE)
        } else {
            // In list mode the count is RewardList.size, so a list of another size refreshes the
            // whole list rather than only the rows it shares with the old one.
            this.notifyDataSetChanged()
        }
    }

    /**
     * Inner class so the bind code can reach SetCardViewDp, showRewardInfo and onItemClickListener
     * of the adapter.
     */
    inner class RewardCardHolder(val binding: ItemChallengeRewardLocalBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun SetRewardCard(item: ChallengeRewardsData, context: Context, position: Int) {
            // One typeface is applied to all three labels and all three values below.
            val regular = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_medium)
            SetCardViewDp(binding)
            // Resets the reward image to the default drawable on every bind. Nothing here changes
            // it per reward.
            binding.rewardImage.setImageResource(R.drawable.ui_challenge_reward_default)
            binding.couponName.text = item.REWARD_TITLE
            // Loads the main reward image into couponImage. The last argument is 100dp converted
            // to pixels for the current display.
            WalkOnV2Util.loadImageBorder(
                context,
                binding.couponImage,
                item.REWARD_IMGPATH_MAIN,
                WalkOnUtils.convertDpToPixel(100.0f, context).toInt()
            )
            // Falls back to an empty name when the reward has no store or the store has no name.
            binding.storeName.text = item.STORE?.STORE_NAME ?: ""
            binding.text1.typeface = regular
            binding.text2.typeface = regular
            binding.text3.typeface = regular
            binding.value1Count.typeface = regular
            binding.value2Count.typeface = regular
            binding.value3Count.typeface = regular
            // A give type of 1 selects the draw layout. Any other value shows the regular get
            // layout.
            val draw = item.REWARD_GIVE_TYPE == 1
            // Outside the usable period, both layouts show a remaining count of 0 and the
            // not-exist button text.
            val isavailable_day = item.CheckUseDrawDate()
            if (draw) {
                binding.text1.text = context.getString(R.string.reward_count_key_coupon)
                var rewardremaincount = 0
                if (isavailable_day) {
                    rewardremaincount = item.REWARD_REMAIN_COUNT
                }
                // The count is formatted with a Korean counter suffix, for example "5 개".
                binding.value1Count.text = "$rewardremaincount 개"
                binding.valueLayout1.visibility = View.VISIBLE
                binding.text2.text = context.getString(R.string.program_reward_applicant)
                // In the draw layout the second row shows the number of applicants, not a
                // remaining count.
                binding.value2Count.text = item.REWARD_TOTAL_DRAW_COUNT.toString() + " 명"
                // Enabled only when the period is valid, something remains and
                // REWARD_PROGRESS_STATUS is true. For example, valid period, 3 left and status
                // true enables the button. With 0 left it stays disabled whatever the status.
                binding.buttonExchange.isEnabled = if (isavailable_day && item.REWARD_REMAIN_COUNT > 0) item.REWARD_PROGRESS_STATUS else false
                // Inside the period the text depends only on REWARD_EARNED. Outside it the
                // not-exist text wins even if the reward was earned.
                binding.buttonExchange.text = if (isavailable_day) context.getString(
                    if (item.REWARD_EARNED) R.string.reward_button_draw_complete else R.string.reward_button_draw
                ) else context.getString(R.string.reward_button_not_exist)
            } else {
                binding.text1.text = context.getString(R.string.reward_count_key_coupon)
                // Non-draw rewards show the maximum count in the first row and the remaining count
                // in the second.
                binding.value1Count.text = item.REWARD_MAX_COUNT.toString() + " 개"
                binding.valueLayout1.visibility = View.VISIBLE
                binding.text2.text = context.getString(R.string.reward_count_key_available)
                var getrewardremaincount = 0
                if (isavailable_day) {
                    getrewardremaincount = item.REWARD_REMAIN_COUNT
                }
                binding.value2Count.text = "$getrewardremaincount 개"
                binding.buttonExchange.isEnabled = if (isavailable_day && item.REWARD_REMAIN_COUNT > 0) item.REWARD_PROGRESS_STATUS else false
                binding.buttonExchange.text =
                    if (isavailable_day) context.getString(
                        if (item.REWARD_EARNED) R.string.reward_button_get_complete else R.string.reward_button_get
                    ) else context.getString(R.string.reward_button_not_exist)
            }
            // The third row always shows the points needed per get, in both layouts.
            binding.text3.text = context.getString(R.string.reward_requirements_key_point)
            binding.value3Count.text = item.REWARD_POINT_PER_GET.toString()
            binding.valueLayout3.visibility = View.VISIBLE
            // Captures this bind's item and position. Rebinding the holder replaces the listener,
            // so a tap always uses the latest bound reward.
            binding.buttonView.setOnClickListener { view: View? ->
                showRewardInfo(
                    item,
                    position,
                    context
                )
            }
            // Reports the raw position. In card mode, for example position 7 with 3 rewards, the
            // listener gets 7, not the index 1.
            binding.buttonExchange.setOnClickListener { view: View? ->
                onItemClickListener.onItemClick(
                    binding.buttonExchange,
                    binding.root,
                    position
                )
            }
        }
    }

    /**
     * Applies the card's sizes and margins in pixels from scaledDp. It edits each view's existing
     * MarginLayoutParams in place, so every view listed must use margin-capable params or the cast
     * throws.
     */
    fun SetCardViewDp(binding: ItemChallengeRewardLocalBinding) {
        val mainImageSize = WalkOnUtils.scaledDp(72, binding.root.context)
        val mainLogoSize = WalkOnUtils.scaledDp(20, binding.root.context)
        val mainButtonSize = WalkOnUtils.scaledDp(40, binding.root.context)
        val mainMargin2Size = WalkOnUtils.scaledDp(16, binding.root.context)
        val mainMarginSize = WalkOnUtils.scaledDp(8, binding.root.context)
        val mainCutMarginSize = WalkOnUtils.scaledDp(4, binding.root.context)
        val mainTitleSize = WalkOnUtils.scaledDp(10, binding.root.context)
        val mainLineSize = WalkOnUtils.scaledDp(24, binding.root.context)
        val couponImageLayoutParam = binding.couponImage.layoutParams as MarginLayoutParams
        val buttonViewLayoutParam = binding.buttonView.layoutParams as MarginLayoutParams
        val buttonExchangeLayoutParam = binding.buttonExchange.layoutParams as MarginLayoutParams
        val buttonLayoutLayoutParam = binding.buttonLayout.layoutParams as MarginLayoutParams
        val titleLayoutLayoutParam = binding.titleLayout.layoutParams as MarginLayoutParams
        val LineBarLayoutParam = binding.lineBar.layoutParams as MarginLayoutParams
        val text2LayoutParam = binding.text2.layoutParams as MarginLayoutParams
        val text3LayoutParam = binding.text3.layoutParams as MarginLayoutParams
        val valueLayout2LayoutParam = binding.valueLayout2.layoutParams as MarginLayoutParams
        val valueLayout3LayoutParam = binding.valueLayout3.layoutParams as MarginLayoutParams
        val valueLayoutVerticalLayoutParam = binding.valueLayoutVertical.layoutParams as MarginLayoutParams
        val couponLayoutLayoutParam = binding.couponLayout.layoutParams as MarginLayoutParams
        titleLayoutLayoutParam.topMargin = mainTitleSize
        LineBarLayoutParam.topMargin = mainLineSize
        LineBarLayoutParam.bottomMargin = mainMargin2Size
        couponImageLayoutParam.width = mainImageSize
        couponImageLayoutParam.height = mainImageSize
        // Pads the reward container by the same scaled 20 on every side.
        binding.rewardParent.setPadding(mainLogoSize, mainLogoSize, mainLogoSize, mainLogoSize)
        text2LayoutParam.topMargin = mainMarginSize
        text3LayoutParam.topMargin = mainMarginSize
        valueLayout2LayoutParam.topMargin = mainMarginSize
        valueLayout3LayoutParam.topMargin = mainMarginSize
        // Separates the vertical value column from the items before it by the small scaled margin.
        valueLayoutVerticalLayoutParam.marginStart = mainCutMarginSize
        buttonLayoutLayoutParam.height = mainButtonSize
        buttonLayoutLayoutParam.topMargin = mainMargin2Size
        // The view and exchange buttons each take the small margin on their facing sides, which
        // makes a gap of twice that between them.
        buttonViewLayoutParam.rightMargin = mainCutMarginSize
        buttonExchangeLayoutParam.leftMargin = mainCutMarginSize
        buttonViewLayoutParam.height = mainButtonSize
        buttonExchangeLayoutParam.height = mainButtonSize
    }

    /**
     * Fills the list-row binding field for field the same way RewardCardHolder fills a card, so a
     * change to one layout needs the same change here to keep both modes alike.
     */
    inner class RewardCardListHolder(val binding: ItemChallengeRewardLocalListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun SetRewardCard(item: ChallengeRewardsData, context: Context, position: Int) {
            val regular = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_medium)
            // Reapplies the list row's sizes on each bind, just as the card holder does.
            SetListVIewDp(binding)
            binding.rewardImage.setImageResource(R.drawable.ui_challenge_reward_default)
            binding.couponName.text = item.REWARD_TITLE
            WalkOnV2Util.loadImageBorder(
                context,
                binding.couponImage,
                item.REWARD_IMGPATH_MAIN,
                WalkOnUtils.convertDpToPixel(100.0f, context).toInt()
            )
            binding.storeName.text = item.STORE?.STORE_NAME ?: ""
            binding.text1.typeface = regular
            binding.text2.typeface = regular
            binding.text3.typeface = regular
            binding.value1Count.typeface = regular
            binding.value2Count.typeface = regular
            binding.value3Count.typeface = regular
            val draw = item.REWARD_GIVE_TYPE == 1
            val isavailable_day = item.CheckUseDrawDate()
            if (draw) {
                binding.text1.text = context.getString(R.string.reward_count_key_coupon)
                var rewardremaincount = 0
                if (isavailable_day) {
                    rewardremaincount = item.REWARD_REMAIN_COUNT
                }
                binding.value1Count.text = "$rewardremaincount 개"
                binding.valueLayout1.visibility = View.VISIBLE
                binding.text2.text = context.getString(R.string.program_reward_applicant)
                binding.value2Count.text = item.REWARD_TOTAL_DRAW_COUNT.toString() + " 명"
                // Same enabling rule as the card holder: valid period, something remaining, and a
                // true progress status.
                binding.buttonExchange.isEnabled = if (isavailable_day && item.REWARD_REMAIN_COUNT > 0) item.REWARD_PROGRESS_STATUS else false
                binding.buttonExchange.text = if (isavailable_day) context.getString(
                    if (item.REWARD_EARNED) R.string.reward_button_draw_complete else R.string.reward_button_draw
                ) else context.getString(R.string.reward_button_not_exist)
            } else {
                binding.text1.text = context.getString(R.string.reward_count_key_coupon)
                binding.value1Count.text = item.REWARD_MAX_COUNT.toString() + " 개"
                binding.valueLayout1.visibility = View.VISIBLE
                binding.text2.text = context.getString(R.string.reward_count_key_available)
                var getrewardremaincount = 0
                if (isavailable_day) {
                    getrewardremaincount = item.REWARD_REMAIN_COUNT
                }
                binding.value2Count.text = "$getrewardremaincount 개"
                binding.buttonExchange.isEnabled = if (isavailable_day && item.REWARD_REMAIN_COUNT > 0) item.REWARD_PROGRESS_STATUS else false
                binding.buttonExchange.text = if (isavailable_day) context.getString(
                    if (item.REWARD_EARNED) R.string.reward_button_get_complete else R.string.reward_button_get
                ) else context.getString(R.string.reward_button_not_exist)
            }
            binding.text3.text = context.getString(R.string.reward_requirements_key_point)
            binding.value3Count.text = item.REWARD_POINT_PER_GET.toString()
            binding.valueLayout3.visibility = View.VISIBLE
            // The list rows open the same detail screen as the cards.
            binding.buttonView.setOnClickListener { view: View? ->
                showRewardInfo(
                    item,
                    position,
                    context
                )
            }
            // In list mode the reported position equals the reward's index in RewardList.
            binding.buttonExchange.setOnClickListener { view: View? ->
                onItemClickListener.onItemClick(
                    binding.buttonExchange,
                    binding.root,
                    position
                )
            }
        }
    }

    /**
     * Sets the same scaled sizes and margins as SetCardViewDp, but on the list-row binding.
     */
    fun SetListVIewDp(binding: ItemChallengeRewardLocalListBinding) {
        val mainImageSize = WalkOnUtils.scaledDp(72, binding.root.context)
        val mainLogoSize = WalkOnUtils.scaledDp(20, binding.root.context)
        val mainButtonSize = WalkOnUtils.scaledDp(40, binding.root.context)
        val mainMargin2Size = WalkOnUtils.scaledDp(16, binding.root.context)
        val mainMarginSize = WalkOnUtils.scaledDp(8, binding.root.context)
        val mainCutMarginSize = WalkOnUtils.scaledDp(4, binding.root.context)
        val mainTitleSize = WalkOnUtils.scaledDp(10, binding.root.context)
        val mainLineSize = WalkOnUtils.scaledDp(24, binding.root.context)
        val couponImageLayoutParam = binding.couponImage.layoutParams as MarginLayoutParams
        val buttonViewLayoutParam = binding.buttonView.layoutParams as MarginLayoutParams
        val buttonExchangeLayoutParam = binding.buttonExchange.layoutParams as MarginLayoutParams
        val buttonLayoutLayoutParam = binding.buttonLayout.layoutParams as MarginLayoutParams
        val titleLayoutLayoutParam = binding.titleLayout.layoutParams as MarginLayoutParams
        val LineBarLayoutParam = binding.lineBar.layoutParams as MarginLayoutParams
        val text2LayoutParam = binding.text2.layoutParams as MarginLayoutParams
        val text3LayoutParam = binding.text3.layoutParams as MarginLayoutParams
        val valueLayout2LayoutParam = binding.valueLayout2.layoutParams as MarginLayoutParams
        val valueLayout3LayoutParam = binding.valueLayout3.layoutParams as MarginLayoutParams
        val valueLayoutVerticalLayoutParam = binding.valueLayoutVertical.layoutParams as MarginLayoutParams
        val couponLayoutLayoutParam = binding.couponLayout.layoutParams as MarginLayoutParams
        titleLayoutLayoutParam.topMargin = mainTitleSize
        LineBarLayoutParam.topMargin = mainLineSize
        LineBarLayoutParam.bottomMargin = mainMargin2Size
        couponImageLayoutParam.width = mainImageSize
        couponImageLayoutParam.height = mainImageSize
        binding.rewardParent.setPadding(mainLogoSize, mainLogoSize, mainLogoSize, mainLogoSize)
        text2LayoutParam.topMargin = mainMarginSize
        text3LayoutParam.topMargin = mainMarginSize
        valueLayout2LayoutParam.topMargin = mainMarginSize
        valueLayout3LayoutParam.topMargin = mainMarginSize
        valueLayoutVerticalLayoutParam.marginStart = mainCutMarginSize
        buttonLayoutLayoutParam.height = mainButtonSize
        buttonLayoutLayoutParam.topMargin = mainMargin2Size
        buttonViewLayoutParam.rightMargin = mainCutMarginSize
        buttonExchangeLayoutParam.leftMargin = mainCutMarginSize
        buttonViewLayoutParam.height = mainButtonSize
        buttonExchangeLayoutParam.height = mainButtonSize
    }

    /**
     * Copies the fields the detail screen needs from the reward into a new GiftItems. It then
     * starts RewardDetailsActivity with that copy, the original reward and the bound position as
     * extras.
     */
    private fun showRewardInfo(challengeRewardsData: ChallengeRewardsData, position: Int, context: Context) {
        val data = GiftItems()
        data.REWARD_ID = challengeRewardsData.REWARD_ID
        data.REWARD_TITLE = challengeRewardsData.REWARD_TITLE
        data.REWARD_IMGPATH_MAIN = challengeRewardsData.REWARD_IMGPATH_MAIN
        data.REWARD_USE_STIME = challengeRewardsData.REWARD_USE_STIME
        data.REWARD_USE_ETIME = challengeRewardsData.REWARD_USE_ETIME
        data.REWARD_USED = 9999
        data.REWARD_USE_TYPE = challengeRewardsData.REWARD_USE_TYPE
        data.REWARD_USE_SUBTYPE = challengeRewardsData.REWARD_USE_SUBTYPE
        val description: MutableList<ChallengeDescription> = ArrayList()
        // A null or empty description produces an empty list, so REWARD_DESCRIPTION on the copy is
        // never null.
        if (challengeRewardsData.REWARD_DESCRIPTION != null && challengeRewardsData.REWARD_DESCRIPTION!!.isNotEmpty()) {
            // Copies each entry field by field into the ChallengeDescription type that GiftItems
            // holds.
            for (d in challengeRewardsData.REWARD_DESCRIPTION!!) {
                val challengeDescription = ChallengeDescription()
                challengeDescription.t = d.t
                challengeDescription.c = d.c
                challengeDescription.i = d.i
                description.add(challengeDescription)
            }
        }
        data.REWARD_DESCRIPTION = description
        data.HAVE_LOCATION = challengeRewardsData.HAVE_LOCATION
        data.REWARD_LOCATION_LAT = challengeRewardsData.REWARD_LOCATION_LAT
        data.REWARD_LOCATION_LNG = challengeRewardsData.REWARD_LOCATION_LNG
        // Leaves the GiftItems default address unchanged when the reward has none.
        if (challengeRewardsData.REWARD_ADDRESS != null) data.REWARD_ADDRESS = challengeRewardsData.REWARD_ADDRESS!!
        // The store is converted through getStore, and stays null when the reward has no store.
        data.STORE = challengeRewardsData.STORE?.getStore()
        // Starts from the item view's context, which the bind code passes in.
        val intent = Intent(context, RewardDetailsActivity::class.java)
        intent.putExtra("title", context.getString(R.string.show_in_detail))
        intent.putExtra("reward", data)
        // This is the same raw position the exchange listener gets. In card mode it can exceed the
        // reward count.
        intent.putExtra("reward_position", position)
        // Sends the untouched reward along with the converted GiftItems, so the detail screen gets
        // both forms.
        intent.putExtra("reward_item", challengeRewardsData)
        context.startActivity(intent)
    }
}
