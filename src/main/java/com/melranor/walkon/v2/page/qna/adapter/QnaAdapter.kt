/*
 * Feeds a RecyclerView from a mutable list of QnaDataItem and picks one of three row layouts from
 * each item's itemType: 0 for a reward card, 1 for a history entry with progress, and 2 for a
 * history reward line. onCreateViewHolder inflates the binding for the view type that
 * getItemViewType reports. onBindViewHolder then casts the holder back using the same itemType, so
 * the two mappings must stay in step. Taps in reward and history rows go to the onClick callback.
 * A history row with subItems builds a nested QnaAdapter over them, so this adapter also renders
 * its own child lists.
 */
package com.melranor.walkon.v2.page.qna.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melranor.walkon.R
import com.melranor.walkon.databinding.GiftChallengeItemHistoryRewardBinding
import com.melranor.walkon.databinding.GiftChallengeItemHistoryWithProgressBinding
import com.melranor.walkon.databinding.ItemProgramRewardBinding
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.layout.RecyclerTopDecoration

/**
 * The adapter keeps the list passed in and changes it directly in addData and setData, so the
 * caller's list and the adapter's list are the same object. onClick receives the item, the bound
 * position, and either the clicked view's id or 0.
 */
class QnaAdapter(
    val qnaData: MutableList<QnaDataItem>,
    private val onClick: (QnaDataItem, Int, Int) -> Unit,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Appends the items and notifies only the new range. With 5 items and 3 added, the size
     * becomes 8, so the insert starts at 8 - 3 = 5 with a count of 3. An empty list notifies a
     * range of length zero.
     */
    fun addData(list: List<QnaDataItem>) {
        qnaData.addAll(list)
        notifyItemRangeInserted(qnaData.size - list.size, list.size)
    }

    override fun getItemCount(): Int {
        return qnaData.size
    }

    override fun getItemViewType(position: Int): Int {
        return qnaData[position].itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item is looked up by the holder's binding position, but the position argument is
        // what goes to bind and so on to onClick.
        val item = qnaData[holder.bindingAdapterPosition]
        // Item types other than 0, 1 and 2 get a RewardViewHolder from onCreateViewHolder but fall
        // into the empty branch here, so nothing is bound for them.
        when (item.itemType) {
            0 -> {
                val reward = holder as RewardViewHolder
                reward.bind(item, context, position, onClick)
            }
            1 -> {
                val history = holder as HistoryViewHolder
                history.bind(item, context, position, onClick)
            }
            2 -> {
                val historyReward = holder as HistoryRewardViewHolder
                historyReward.bind(item, context)
            }
            else -> {
            }
        }
    }

    /**
     * The else branch inflates the reward layout for any unknown view type, so creation never
     * fails on an unexpected itemType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                val binding =
                    ItemProgramRewardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                RewardViewHolder(binding)
            }
            1 -> {
                val binding = GiftChallengeItemHistoryWithProgressBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                HistoryViewHolder(binding)
            }
            2 -> {
                val binding = GiftChallengeItemHistoryRewardBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                HistoryRewardViewHolder(binding)
            }
            else -> {
                val binding =
                    ItemProgramRewardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                RewardViewHolder(binding)
            }
        }
    }

    /**
     * Replaces the whole content in place and redraws every row, because no per-item change is
     * computed.
     */
    fun setData(list: List<QnaDataItem>) {
        qnaData.clear()
        qnaData.addAll(list)
        notifyDataSetChanged()
    }

    class HistoryRewardViewHolder(private val binding: GiftChallengeItemHistoryRewardBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Fills a view-type-2 row with the name, the image when a path exists, and the formatted
         * amount plus a count suffix. The image call gets 6dp converted to pixels, and the font
         * loaded into spoqaBold is the medium weight.
         */
        fun bind(item: QnaDataItem, context: Context) = with(binding) {
            val spoqaBold = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_medium)

            title.text = item.name
            if (item.imagePath.isNotEmpty()) {
                WalkOnV2Util.loadImage(context, couponImage, item.imagePath, WalkOnUtils.convertDpToPixel(6f, context).toInt())
            }

            subTitle.typeface = spoqaBold
            subTitle.text = "${Utils.getFormattedValue(item.amount)}개"
        }
    }

    class HistoryViewHolder(private val binding: GiftChallengeItemHistoryWithProgressBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Fills a view-type-1 row. Both branches of each check set visibility and padding, so a
         * recycled holder does not keep the layout of a previous item.
         */
        fun bind(item: QnaDataItem, context: Context, position: Int, onClick: (QnaDataItem, Int, Int) -> Unit) = with(binding) {
            val spoqaMediumFont = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_medium)
            val clearBlue = ResourcesCompat.getColor(context.resources, R.color.clear_blue, null)


            title.text = item.name
            date.text = "${WalkOnV2Util.convertDatePeriod(item.startTime)} - ${WalkOnV2Util.convertDatePeriod(item.endTime)}"
            date.typeface = spoqaMediumFont

            count.text = Utils.getFormattedValue(item.amount).toString()
            count.typeface = spoqaMediumFont

            typeLayout.visibility = View.VISIBLE
            // A type of 2 is labelled as a quiz, and any other type value is labelled as a survey.
            typeName.text = context.getString(
                if (item.type == 2) R.string.qna_navigation_quiz else R.string.qna_navigation_survey
            )

            // The third argument 0 marks a tap on the type label, which keeps it apart from the
            // view ids that reward rows send.
            typeLayout.setOnClickListener {
                onClick.invoke(item, position, 0)
            }

            if (item.type == 2) {
                progressLayout.visibility = View.VISIBLE
                singleProgressLayout.visibility = View.VISIBLE

                singleProgressTitle.typeface = spoqaMediumFont
                singleProgressValue.typeface = spoqaMediumFont

                singleProgressTitle.text = "퀴즈 점수"

                val score = "${item.score} / ${item.goal}"

                val spannableString = SpannableString(score)

                val colorSpan = ForegroundColorSpan(clearBlue)

                // Colours only the score part of the text. For example, score 7 and goal 10 give
                // "7 / 10", and the span covers indexes 0 to 1; a score of 100 would cover 0 to 3.
                spannableString.setSpan(colorSpan, 0, item.score.toString().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                singleProgressValue.text = spannableString

                // Quiz rows get pt_50 of bottom padding on attendantLayout, and the else branch
                // resets it to 0.
                val bottomStartPadding = context.resources.getDimensionPixelSize(R.dimen.pt_50)
                attendantLayout.setPadding(0, 0, 0, bottomStartPadding)
            } else {
                progressLayout.visibility = View.GONE

                attendantLayout.setPadding(0, 0, 0, 0)
            }

            if (item.subItems.isNotEmpty()) {
                val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                recyclerView.layoutManager = layoutManager

                // Item decorations stay on a recycled RecyclerView, so all of them are removed
                // before one is added; otherwise each rebind would stack another top spacing.
                while (binding.recyclerView.itemDecorationCount > 0) {
                    binding.recyclerView.removeItemDecorationAt(0)
                }

                binding.recyclerView.addItemDecoration(
                    RecyclerTopDecoration(
                        context.resources.getDimensionPixelSize(R.dimen.pt_40),
                        context.resources.getDimensionPixelSize(R.dimen.pt_40),
                        0,
                        0
                    )
                )
                // The cast works when subItems is mutable at runtime, as its default ArrayList is.
                // The nested adapter gets a click callback that does nothing, so taps in child
                // rows reach no handler.
                val adapter = QnaAdapter(
                    item.subItems as MutableList<QnaDataItem>,
                    { _, _, _ -> },
                    context
                )
                binding.recyclerView.adapter = adapter

                recyclerView.visibility = View.VISIBLE
                line.visibility = View.VISIBLE
            } else {
                recyclerView.visibility = View.GONE
                line.visibility = View.GONE
            }
        }
    }

    class RewardViewHolder(private val binding: ItemProgramRewardBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Fills a reward card. Only item.type 1 sets the image, the counts, the button and the
         * hidden third value row; other types leave those views unchanged.
         */
        fun bind(item: QnaDataItem, context: Context, position: Int, onClick: (QnaDataItem, Int, Int) -> Unit) = with(binding) {
            val spoqaRegular = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_regular)
            val spoqaMedium = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_medium)
            val spoqaBold = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_bold)

            val grayG900 = ResourcesCompat.getColor(context.resources, R.color.gray_g_900, null)

            couponName.text = item.name

            if (item.type == 1) {
                WalkOnV2Util.loadImage(context, couponImage, item.imagePath, WalkOnUtils.convertDpToPixel(25f, context).toInt())
            }

            if (item.type == 1) { // 추첨
                couponType.text = context.getString(R.string.reward_type_draw)
                couponType.setTextColor(grayG900)

                text1.text = context.getString(R.string.program_reward_amount)
                text1.typeface = spoqaMedium
                value1Count.text = item.amount.toString()
                value1Count.typeface = spoqaBold
                value1Unit.text = " 개"
                value1Unit.typeface = spoqaRegular
                valueLayout1.visibility = View.VISIBLE

                text2.text = context.getString(R.string.program_reward_applicant)
                text2.typeface = spoqaMedium
                value2Count.text = item.userCount.toString()
                value2Count.typeface = spoqaBold
                value2Unit.text = " 명"
                value2Unit.typeface = spoqaRegular
                valueLayout2.visibility = View.VISIBLE

                buttonExchange.isEnabled = item.enabled
                // earned chooses only the button label, while enabled alone decides whether the
                // button reacts.
                buttonExchange.text = context.getString(if (item.earned) R.string.reward_button_draw_complete else R.string.reward_button_draw)
                buttonLayout.visibility = View.VISIBLE

                text3.visibility = View.GONE
                valueLayout3.visibility = View.GONE
            }

            // Both listeners pass the clicked view's id, which lets onClick tell the button apart
            // from its surrounding layout.
            buttonExchange.setOnClickListener {
                onClick.invoke(item, position, it.id)
            }

            buttonLayout.setOnClickListener {
                onClick.invoke(item, position, it.id)
            }

            // Every reward card gets pt_40 of bottom padding, whatever its type.
            val bottomStartPadding = context.resources.getDimensionPixelSize(R.dimen.pt_40)
            root.setPadding(0, 0, 0, bottomStartPadding)
        }
    }

    companion object
}
