/*
 * Lists a program's rewards as cards, built in two stages: SetCardViewDp first sizes and spaces
 * the card from scaled dp values, then bind fills it according to rewardType. Type 1 cards show
 * amount, applicant count and goal in 점, plus an exchange button and a button that opens the
 * detail screen. Type 99 cards show a percentage goal and an all-recipients label, with the
 * exchange button disabled and the detail button removed. The detail button converts the item into
 * a GiftItems object and opens GiftDetailActivity, while the exchange button reports the item and
 * its position to the caller's onClick.
 */
package com.melranor.walkon.v2.page.program.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.ItemProgramRewardNewBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.gift.GiftDetailActivity
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util

/**
 * data is a read-only List with no setter in this adapter, so showing different rewards means
 * building a new adapter.
 */
class RewardAdapter(
    val data: List<ProgramRewardItem>,
    private val onClick: (ProgramRewardItem, Int) -> Unit,
    private val context: Context,
) :
    RecyclerView.Adapter<RewardAdapter.RewardViewHolder>() {

    class RewardViewHolder(private val binding: ItemProgramRewardNewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Copies ProgramRewardItem fields onto a GiftItems object one by one, because the detail
         * screen receives that type as its "reward" extra; the position is passed along as
         * "reward_position".
         */
        private fun showRewardInfo(item: ProgramRewardItem, position: Int, context: Context) {
            val mReward = WalkOnNet.Response.Parser.GiftItemsList.GiftItems().apply {
                REWARD_ID = item.rewardId
                REWARD_TITLE = item.rewardName
                REWARD_IMGPATH_MAIN = item.imagePath
                REWARD_USE_STIME = item.useStartTime
                REWARD_USE_ETIME = item.useEndTime
                REWARD_USED = 9999
                REWARD_USE_TYPE = item.useType
                REWARD_USE_SUBTYPE = item.useSubType

                val rewardDescription = item.description
                val challengeDescriptionList = mutableListOf<WalkOnNet.Response.Parser.ChallengeDescription>()

                // A null or empty description yields an empty list rather than null, so
                // REWARD_DESCRIPTION is always assigned. Each entry's title, description and
                // imagePath go into t, c and i.
                if (!rewardDescription.isNullOrEmpty()) {
                    for (description in rewardDescription) {
                        val challengeDescription = WalkOnNet.Response.Parser.ChallengeDescription()
                        challengeDescription.t = description.title
                        challengeDescription.c = description.description
                        challengeDescription.i = description.imagePath
                        challengeDescriptionList.add(challengeDescription)
                    }
                }
                REWARD_DESCRIPTION = challengeDescriptionList
                HAVE_LOCATION = item.haveLocation
                REWARD_LOCATION_LAT = item.latitude
                REWARD_LOCATION_LNG = item.longitude
                // The address is assigned only when present; otherwise the GiftItems default stays
                // in place.
                item.address?.let { REWARD_ADDRESS = it }
            }

            val intent = Intent(context, GiftDetailActivity::class.java).apply {
                putExtra("title", context.getString(R.string.show_in_detail))
                putExtra("reward", mReward)
                putExtra("reward_position", position)
            }

            // Started from the context passed to bind, which is the adapter's constructor context.
            context.startActivity(intent)
        }

        @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
        fun bind(
            item: ProgramRewardItem,
            context: Context,
            position: Int,
            onClick: (ProgramRewardItem, Int) -> Unit,
        ) {
            // Typefaces and the color are fetched on every bind rather than cached.
            val regularTypeface = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_regular)
            val mediumTypeface = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_medium)
            val boldTypeface = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_bold)
            val onColor = ResourcesCompat.getColor(context.resources, R.color.clear_blue, null)

            // Sizes are applied before the content, so each recycled card gets the same dimensions
            // whatever its type.
            SetCardViewDp(binding)
            with(binding) {
                // Only type 1 loads a remote image, passing 25dp converted to pixels to loadImage.
                // Every other type, including 99, gets the certificate drawable.
                if (item.rewardType == 1) {
                    WalkOnV2Util.loadImage(
                        context,
                        couponImage,
                        item.imagePath,
                        WalkOnUtils.convertDpToPixel(25F, context).toInt(),
                    )
                } else {
                    val drawable =
                        context.resources.getDrawable(R.drawable.icn_program_certificate, null)
                    couponImage.setImageDrawable(drawable)
                }

                // Each branch sets the visibility of its rows explicitly, since a holder recycled
                // from the other type would otherwise keep those settings.
                when (item.rewardType) {
                    1 -> {
                        couponName.text = item.rewardName
                        text1.text = context.getString(R.string.program_reward_amount)
                        text1.typeface = mediumTypeface
                        value1Count.text = "${item.amount} 개"
                        value1Count.typeface = boldTypeface
                        valueLayout1.visibility = View.VISIBLE

                        text2.text = context.getString(R.string.program_reward_applicant)
                        text2.typeface = mediumTypeface
                        value2Count.text = "${item.userCount} 명"
                        value2Count.typeface = boldTypeface
                        valueLayout2.visibility = View.VISIBLE

                        text3.text = context.getString(R.string.program_reward_score)
                        text3.visibility = View.VISIBLE
                        text3.typeface = mediumTypeface
                        value3Count.text = "${item.goal} 점"
                        value3Count.typeface = boldTypeface
                        valueLayout3.visibility = View.VISIBLE

                        // enabled decides whether the exchange button accepts taps, while earned
                        // only switches its label between the draw and draw-complete strings.
                        buttonExchange.isEnabled = item.enabled
                        buttonExchange.text = context.getString(
                            if (item.earned) R.string.reward_button_draw_complete else R.string.reward_button_draw,
                        )
                        buttonLayout.visibility = View.VISIBLE

                        buttonView.visibility = View.VISIBLE
                        buttonView.setOnClickListener {
                            showRewardInfo(item, position, context)
                        }
                    }

                    // For type 99 the amount is shown as a percent (for example, 80 becomes "80
                    // %"), and the exchange button is always disabled.
                    99 -> {
                        couponName.text = item.rewardName
                        rewardImage.setImageResource(R.drawable.ui_certificate_history)
                        text1.text = context.getString(R.string.program_reward_goal)
                        text1.typeface = mediumTypeface
                        value1Count.text = "${item.amount} %"
                        value1Count.typeface = boldTypeface
                        valueLayout1.visibility = View.VISIBLE

                        text2.text = context.getString(R.string.program_reward_recipient)
                        text2.typeface = mediumTypeface
                        value2Count.text = context.getString(R.string.program_reward_recipient_all)
                        value2Count.typeface = boldTypeface
                        valueLayout2.visibility = View.VISIBLE

                        // INVISIBLE rather than GONE keeps text3's space in the layout.
                        text3.visibility = View.INVISIBLE

                        buttonExchange.isEnabled = false
                        buttonExchange.text = context.getString(R.string.reward_button_auto)

                        // GONE removes the detail button for this type, so showRewardInfo can only
                        // be reached from type 1 cards.
                        buttonView.visibility = View.GONE
                    }
                }
            }

            // Set for every type, but the button is disabled for type 99, so in practice only type
            // 1 cards report clicks.
            binding.buttonExchange.setOnClickListener {
                onClick(item, position)
            }
        }

        /**
         * Every cast requires the view's parent to supply MarginLayoutParams, or a
         * ClassCastException is thrown. The params objects are changed in place: for example, the
         * coupon image becomes scaledDp(72) pixels square and the card gets scaledDp(20) padding
         * on all sides.
         */
        fun SetCardViewDp(binding: ItemProgramRewardNewBinding) {
            val coupon = WalkOnUtils.scaledDp(72, binding.root.context)
            val mPadding = WalkOnUtils.scaledDp(20, binding.root.context)
            val buttonHeight = WalkOnUtils.scaledDp(40, binding.root.context)
            val topMargin16 = WalkOnUtils.scaledDp(16, binding.root.context)
            val topMargin8 = WalkOnUtils.scaledDp(8, binding.root.context)
            val topMargin4 = WalkOnUtils.scaledDp(4, binding.root.context)
            val topMargin10 = WalkOnUtils.scaledDp(10, binding.root.context)
            val topMargin24 = WalkOnUtils.scaledDp(24, binding.root.context)

            val couponImage = binding.couponImage.layoutParams as ViewGroup.MarginLayoutParams
            val buttonView = binding.buttonView.layoutParams as ViewGroup.MarginLayoutParams
            val buttonExchange = binding.buttonExchange.layoutParams as ViewGroup.MarginLayoutParams
            val buttonLayout = binding.buttonLayout.layoutParams as ViewGroup.MarginLayoutParams
            val titleLayout = binding.titleLayout.layoutParams as ViewGroup.MarginLayoutParams
            val lineBar = binding.lineBar.layoutParams as ViewGroup.MarginLayoutParams
            val text2Params = binding.text2.layoutParams as ViewGroup.MarginLayoutParams
            val text3Params = binding.text3.layoutParams as ViewGroup.MarginLayoutParams
            val valueLayout2Params = binding.valueLayout2.layoutParams as ViewGroup.MarginLayoutParams
            val valueLayout3Params = binding.valueLayout3.layoutParams as ViewGroup.MarginLayoutParams
            val valueLayoutVerticalParams = binding.valueLayoutVertical.layoutParams as ViewGroup.MarginLayoutParams
            val couponLayoutParams = binding.couponLayout.layoutParams as ViewGroup.MarginLayoutParams

            titleLayout.topMargin = topMargin10
            lineBar.topMargin = topMargin24
            lineBar.bottomMargin = topMargin16

            couponImage.width = coupon
            couponImage.height = coupon

            binding.rewardParent.setPadding(mPadding, mPadding, mPadding, mPadding)

            text2Params.topMargin = topMargin8
            text3Params.topMargin = topMargin8
            valueLayout2Params.topMargin = topMargin8
            valueLayout3Params.topMargin = topMargin8
            valueLayoutVerticalParams.marginStart = topMargin4

            // The button row and both buttons share the same scaled 40dp height, and 4dp margins
            // on each button form the gap between them.
            buttonLayout.height = buttonHeight
            buttonLayout.topMargin = topMargin16
            buttonView.rightMargin = topMargin4
            buttonExchange.leftMargin = topMargin4

            buttonView.height = buttonHeight
            buttonExchange.height = buttonHeight
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RewardViewHolder {
        val binding = ItemProgramRewardNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RewardViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return data.count()
    }

    override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
        // The item is looked up by bindingAdapterPosition, while the position argument is what
        // gets passed on to onClick and showRewardInfo.
        holder.bind(data[holder.bindingAdapterPosition], context, position, onClick)
    }
}
