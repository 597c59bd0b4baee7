/*
 * Binds a sectioned gift list to a RecyclerView: each GiftItem's view type picks a registered
 * layout, and convert sends the row to a per-type binder that fills texts, fonts and images. TITLE
 * rows act as sticky headers and gain elevation while pinned. The two challenge-history binders
 * build a nested vertical list inside their row, wrapping each reward in a new
 * CHALLENGE_HISTORY_REWARD item and giving it to a fresh GiftAdapter, so this class renders both
 * the outer rows and the reward rows. The activity passed in is only forwarded to those nested
 * adapters.
 */
package com.melranor.walkon.v2.page.gift.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jay.widget.StickyHeaders
import com.melranor.walkon.R
import com.melranor.walkon.v2.task.ChallengeHelper
import com.melranor.walkon.v2.task.ChallengeManager
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.layout.RecyclerTopDecoration

/**
 * The adapter starts with an empty list, and data arrives later through methods such as
 * replaceData, as the nested lists below do.
 */
class GiftAdapter(private val activity: FragmentActivity) : BaseMultiItemQuickAdapter<GiftItem, BaseViewHolder>(
    ArrayList<GiftItem?>()
), StickyHeaders, StickyHeaders.ViewSetup {
    /**
     * Only rows whose view type is TITLE are pinned, and a position whose item is null is never a
     * header.
     */
    override fun isStickyHeader(i: Int): Boolean {
        val item: GiftItem? = this.getItem(i)
        return item != null && item.itemType == GiftItem.TITLE
    }

    /**
     * Runs when a header becomes pinned; the elevation lifts it above the rows scrolling beneath
     * it.
     */
    override fun setupStickyHeaderView(stickyHeader: View) {
        ViewCompat.setElevation(stickyHeader, 10f)
    }

    /**
     * Resets elevation to 0 so the header looks flat again once it goes back into the list.
     */
    override fun teardownStickyHeaderView(stickyHeader: View) {
        ViewCompat.setElevation(stickyHeader, 0f)
    }

    /**
     * Maps each view type to its layout, and convert relies on these pairs; BLANK has no branch in
     * convert, so its layout is shown exactly as inflated.
     */
    init {
        addItemType(GiftItem.TITLE, R.layout.item_gift_title)
        addItemType(GiftItem.BLANK, R.layout.item_gift_blank)
        addItemType(GiftItem.EMPTY, R.layout.item_gift_empty)
        addItemType(GiftItem.COUPON, R.layout.item_gift_coupon)
        addItemType(GiftItem.CERT, R.layout.item_cert_coupon)
        addItemType(GiftItem.EXPIRED, R.layout.item_expired_coupon)
        addItemType(GiftItem.CHALLENGE_HISTORY, R.layout.gift_challenge_item_history)

        addItemType(GiftItem.CHALLENGE_HISTORY_PROGRESS, R.layout.gift_challenge_item_history_with_progress)
        addItemType(GiftItem.CHALLENGE_HISTORY_REWARD, R.layout.gift_challenge_item_history_reward)
    }

    private fun setExpiredCoupon(holder: BaseViewHolder, item: GiftItem) {
        // The cast requires coupon_image to be an ImageView in every coupon layout, or binding
        // throws ClassCastException.
        val couponImage: ImageView = holder.getView<View>(R.id.coupon_image) as ImageView
        WalkOnV2Util.loadImage(mContext, couponImage, item.imagePath, WalkOnUtils.convertDpToPixel(25f, mContext).toInt())

        // Unlike the other coupon binders, this one puts the item's own status text into date_text
        // instead of a fixed label.
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.challenge_title, item.subTitle)
        holder.setText(R.id.date, item.time)
        holder.setText(R.id.date_text, item.status)

        holder.setTypeface(
            R.id.date,
            ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)
        )
        holder.setTypeface(
            R.id.date_text,
            ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        )
    }

    /**
     * Binds a certificate row: date_text gets a fixed issue-date label, and the coupon type label
     * and badge image come from item.type.
     */
    private fun setCertCoupon(holder: BaseViewHolder, item: GiftItem) {
        val couponImage: ImageView = holder.getView<View>(R.id.coupon_image) as ImageView
        WalkOnV2Util.loadImage(mContext, couponImage, item.imagePath, WalkOnUtils.convertDpToPixel(25f, mContext).toInt())

        holder.setText(R.id.title, item.title)
        holder.setText(R.id.date, item.time)
        holder.setText(R.id.date_text, "발급 일자")
        holder.setTypeface(
            R.id.date,
            ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)
        )
        holder.setTypeface(
            R.id.date_text,
            ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        )

        // Only 1 and 2 have their own label and badge; every other value, including 0 or a
        // negative, falls to the third pair.
        when (item.type) {
            1 -> {
                holder.setText(R.id.coupon_type, "건강 증서")
                holder.setImageResource(R.id.badge, 2131231135)
            }
            2 -> {
                holder.setText(R.id.coupon_type, "기념 증서")
                holder.setImageResource(R.id.badge, 2131231136)
            }
            else -> {
                holder.setText(R.id.coupon_type, "기부 증서")
                holder.setImageResource(R.id.badge, 2131231134)
            }
        }
    }

    /**
     * Binds a reward coupon: texts and fonts are set first, then item.type is matched against
     * gift-type enums to choose the status label and deadline label.
     */
    private fun setRewardCoupon(holder: BaseViewHolder, item: GiftItem) {
        val couponImage: ImageView = holder.getView<View>(R.id.coupon_image) as ImageView
        WalkOnV2Util.loadImage(mContext, couponImage, item.imagePath, WalkOnUtils.convertDpToPixel(25f, mContext).toInt())

        holder.setText(R.id.title, item.title)
        holder.setText(R.id.challenge_title, item.subTitle)
        holder.setText(R.id.date, item.time)

        holder.setTypeface(
            R.id.date_text,
            ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        )
        holder.setTypeface(
            R.id.date,
            ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)
        )

        val currentUseType = item.type
        val exchange: ChallengeHelper.GiftTypes? = ChallengeHelper.GiftTypes.EXCHANGE
        val couponLink: ChallengeHelper.GiftTypes? = ChallengeHelper.GiftTypes.COUPON_LINK
        val fillInfo: ChallengeHelper.GiftTypes? = ChallengeHelper.GiftTypes.FORM
        val coupon: ChallengeHelper.GiftTypes? = ChallengeHelper.GiftTypes.COUPON

        // Each branch checks the enum's useType for null before comparing, so a gift type without
        // a useType never matches; if item.type matches none of the three, coupon_type and
        // date_text keep whatever the view already showed.
        if (exchange?.useType != null && currentUseType == exchange.useType) {
            holder.setText(R.id.coupon_type, "사용 가능")
            val currentSubType = item.subType

            // Within EXCHANGE, subType picks the deadline label: EXCHANGE's own subType first,
            // then COUPON's subType (COUPON is only used for its subType here), otherwise the
            // general usage-deadline label.
            if (exchange.subType != null && currentSubType == exchange.subType) {
                holder.setText(R.id.date_text, "수령 기한")
            } else if (coupon?.subType != null && currentSubType == coupon.subType) {
                holder.setText(R.id.date_text, "발송 예정 기한")
            } else {
                holder.setText(R.id.date_text, "사용 기한")
            }
        } else if (couponLink?.useType != null && currentUseType == couponLink.useType) {
            holder.setText(R.id.coupon_type, "사용 가능")
            holder.setText(R.id.date_text, "사용 기한")
        } else if (fillInfo?.useType != null && currentUseType == fillInfo.useType) {
            // For form gifts, item.current == 1 marks the info as entered; any other value, 0
            // included, shows it as not yet entered.
            holder.setText(R.id.coupon_type, if (item.current == 1) "정보 입력 완료" else "정보 미입력")
            holder.setText(R.id.date_text, "입력 기한")
        }
    }

    /**
     * Binds a challenge history row with progress: the challenge type from item.type decides which
     * of the single, points or donation child layouts is shown, and each matched branch collapses
     * the other two so a recycled holder drops the previous type's layout. The reward list below
     * is then rebuilt.
     */
    private fun setChallengeHistoryWithProgress(holder: BaseViewHolder, item: GiftItem) {
        // One medium typeface is loaded per bind and reused for every label in the row.
        val planetxFont = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)

        // 기본 정보 설정 (공통)
        holder.setText(R.id.date, item.time)
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.count, item.countText)

        holder.setTypeface(R.id.date, planetxFont)
        holder.setTypeface(R.id.count, planetxFont)

        // 타입별 UI 분기
        val challengeType = ChallengeManager.ChallengeType.getChallengeType(item.type)

        when (challengeType) {
            // 일반 미션: STEPS, COURSE, STAMP, COURSE_DAILY
            ChallengeManager.ChallengeType.STEPS, ChallengeManager.ChallengeType.COURSE, ChallengeManager.ChallengeType.STAMP, ChallengeManager.ChallengeType.COURSE_DAILY -> {
                // 자식 레이아웃 표시
                holder.setVisible(R.id.singleProgressLayout, true)
                // Passing false to setGone sets the view to GONE, so the unused layouts take no
                // space.
                holder.setGone(R.id.pointsProgressLayout, false)
                holder.setGone(R.id.donationProgressLayout, false)

                // 데이터 설정
                holder.setText(R.id.singleProgressTitle, item.progressTitle)

                // 폰트 설정
                holder.setTypeface(R.id.singleProgressTitle, planetxFont)
                holder.setTypeface(R.id.singleProgressValue, planetxFont)

                // 텍스트 색상 변경
                val color = mContext.resources.getColor(R.color.clear_blue)
                // Only the progress part is colored: with progressText "3,000" and goalText
                // "10,000" the text is "3,000 / 10,000" and the span covers indices 0 to 5,
                // exactly "3,000".
                val mySpannableStringBuilder = SpannableString(item.progressText + " / " + item.goalText)
                mySpannableStringBuilder.apply {
                    setSpan(ForegroundColorSpan(color), 0, item.progressText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                // setText takes a CharSequence, so the colored span reaches the TextView intact.
                holder.setText(R.id.singleProgressValue, mySpannableStringBuilder)
            }
            // 마일리지 미션: POINT
            ChallengeManager.ChallengeType.POINT -> {
                // 자식 레이아웃 표시
                holder.setVisible(R.id.pointsProgressLayout, true)
                holder.setGone(R.id.singleProgressLayout, false)
                holder.setGone(R.id.donationProgressLayout, false)

                // 데이터 설정
                holder.setText(R.id.totalPointsValue, item.progressText.toString())
                holder.setText(R.id.leftPointsValue, item.goalText.toString())

                // 폰트 설정
                holder.setTypeface(R.id.totalPointsTitle, planetxFont)
                holder.setTypeface(R.id.totalPointsValue, planetxFont)
                holder.setTypeface(R.id.leftPointsTitle, planetxFont)
                holder.setTypeface(R.id.leftPointsValue, planetxFont)
            }
            // 기부 미션: DONATION
            ChallengeManager.ChallengeType.DONATION -> {
                // 자식 레이아웃 표시
                holder.setVisible(R.id.donationProgressLayout, true)
                holder.setGone(R.id.singleProgressLayout, false)
                holder.setGone(R.id.pointsProgressLayout, false)

                // 데이터 설정
                holder.setText(R.id.donationProgressValue, item.sumText)
                holder.setText(R.id.donationGoalValue, item.goalText)
                holder.setText(R.id.myDonationValue, item.progressText)

                // 폰트 설정
                holder.setTypeface(R.id.donationProgressTitle, planetxFont)
                holder.setTypeface(R.id.donationProgressValue, planetxFont)
                holder.setTypeface(R.id.donationGoalTitle, planetxFont)
                holder.setTypeface(R.id.donationGoalValue, planetxFont)
                holder.setTypeface(R.id.myDonationTitle, planetxFont)
                holder.setTypeface(R.id.myDonationValue, planetxFont)
            }
            // LOCAL reuses the points layout and binds it the same way as POINT.
            ChallengeManager.ChallengeType.LOCAL -> {
                // 자식 레이아웃 표시
                holder.setVisible(R.id.pointsProgressLayout, true)
                holder.setGone(R.id.singleProgressLayout, false)
                holder.setGone(R.id.donationProgressLayout, false)

                // 데이터 설정
                holder.setText(R.id.totalPointsValue, item.progressText.toString())
                holder.setText(R.id.leftPointsValue, item.goalText.toString())

                // 폰트 설정
                holder.setTypeface(R.id.totalPointsTitle, planetxFont)
                holder.setTypeface(R.id.totalPointsValue, planetxFont)
                holder.setTypeface(R.id.leftPointsTitle, planetxFont)
                holder.setTypeface(R.id.leftPointsValue, planetxFont)
            }
            // 기본 처리 (예외 상황)
            else -> {
               //nothing
            }
        }

        // 보상 리스트 처리
        val recyclerView = holder.getView<View>(R.id.recycler_view) as RecyclerView
        // A new vertical layout manager is attached on every bind, replacing any earlier one on
        // the reused RecyclerView.
        val layoutManager = LinearLayoutManager(mContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        recyclerView.layoutManager = layoutManager

        // Every decoration is removed before one is added, because the RecyclerView is reused
        // across bindings and addItemDecoration would otherwise stack another offset on each
        // rebind.
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(
            RecyclerTopDecoration(
                mContext.resources.getDimensionPixelSize(R.dimen.pt_40),
                mContext.resources.getDimensionPixelSize(R.dimen.pt_40), 0, 0
            )
        )

        // A fresh adapter holds only CHALLENGE_HISTORY_REWARD items, so each nested row goes
        // through setChallengeHistoryReward in convert.
        val giftAdapter = GiftAdapter(activity)
        val giftItems = arrayListOf<GiftItem>()
        // Copies each reward's title, count and image URL into a reward item; an empty list yields
        // an empty nested adapter.
        for (rewards in item.userHistoryRewardList) {
            val giftItem = GiftItem(GiftItem.CHALLENGE_HISTORY_REWARD).apply {
                title = rewards.rewardTitle
                count = rewards.rewardCount
                imagePath = rewards.rewardImgUrl
            }
            giftItems.add(giftItem)
        }
        giftAdapter.replaceData(giftItems)
        recyclerView.adapter = giftAdapter

        // An empty reward list hides both the nested list and the separator line; otherwise both
        // are shown.
        if (item.userHistoryRewardList.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            holder.setGone(R.id.line, true)
        } else {
            recyclerView.visibility = View.GONE
            holder.setGone(R.id.line, false)
        }
    }

    /**
     * Binds one row of a nested reward list; the count goes through Utils.getFormattedValue and
     * gets a unit suffix, and loadImage receives 6dp in pixels instead of the 25dp used by the
     * coupon rows.
     */
    private fun setChallengeHistoryReward(holder: BaseViewHolder, item: GiftItem) {
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.sub_title, Utils.getFormattedValue(item.count) + " 개")
        holder.setTypeface(
            R.id.sub_title,
            ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        )

        val couponImage: ImageView = holder.getView<View>(R.id.coupon_image) as ImageView
        WalkOnV2Util.loadImage(mContext, couponImage, item.imagePath, WalkOnUtils.convertDpToPixel(6f, mContext).toInt())
    }

    /**
     * Binds a history row without progress layouts. It uses the same nested-list setup as
     * setChallengeHistoryWithProgress, but reads rewardList with its upper-case REWARD_* fields
     * and never toggles the list or line visibility.
     */
    private fun setChallengeHistory(holder: BaseViewHolder, item: GiftItem) {
        holder.setText(R.id.date, item.time)
        holder.setText(R.id.title, item.title)
        holder.setText(R.id.count, item.countText)
        val planetxFont = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        val regularFont = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)

        holder.setTypeface(R.id.date, planetxFont)
        holder.setTypeface(R.id.count, planetxFont)
        holder.setTypeface(R.id.count_text, regularFont)

        val recyclerView = holder.getView<View>(R.id.recycler_view) as RecyclerView
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(
            RecyclerTopDecoration(
                mContext.resources.getDimensionPixelSize(R.dimen.pt_40),
                mContext.resources.getDimensionPixelSize(R.dimen.pt_40), 0, 0
            )
        )

        val adapter = GiftAdapter(activity)
        val data = ArrayList<GiftItem>()
        for (rewards in item.rewardList) {
            val mItem = GiftItem(GiftItem.CHALLENGE_HISTORY_REWARD)
            mItem.title = rewards.REWARD_TITLE
            mItem.count = rewards.REWARD_COUNT
            mItem.imagePath = rewards.REWARD_IMG_URL
            data.add(mItem)
        }
        adapter.replaceData(data)
        recyclerView.adapter = adapter
    }

    /**
     * Dispatches on the holder's view type, not on item data; TITLE and EMPTY only set their
     * title, while BLANK and any other type bind nothing.
     */
    override fun convert(helper: BaseViewHolder, item: GiftItem) {
        when (helper.itemViewType) {
            GiftItem.COUPON -> setRewardCoupon(helper, item)
            GiftItem.CERT -> setCertCoupon(helper, item)
            GiftItem.EXPIRED -> setExpiredCoupon(helper, item)
            GiftItem.TITLE -> helper.setText(R.id.title, item.title)
            GiftItem.EMPTY -> helper.setText(R.id.title, item.title)
            GiftItem.CHALLENGE_HISTORY -> setChallengeHistory(helper, item)
            GiftItem.CHALLENGE_HISTORY_REWARD -> setChallengeHistoryReward(helper, item)
            GiftItem.CHALLENGE_HISTORY_PROGRESS -> setChallengeHistoryWithProgress(helper, item)
        }
    }
}
