/*
 * Binds every row of the challenge screens from ChallengeItem data, with one layout and one binder
 * method per item-type constant. The library's view-type dispatch calls convert, which switches on
 * the holder's view type and fills text, fonts, images and visibility through BaseViewHolder. Two
 * row kinds build a nested ChallengeAdapter of their own: the reward pager and the history reward
 * list, so their child rows come back through this same convert. Most taps go to the library's
 * item or child click listeners with the holder's adapter position, while ads, the apply banner
 * and reward details start activities directly. The reward pager keeps its auto-advance state in a
 * per-bind Handler and in the ViewPager2's tag, and convertPayloads rebinds only that pager.
 */
package com.melranor.walkon.v2.page.challenge.adapter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Handler
import android.text.SpannableString
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.post.ImageDetailOverlay
import com.melranor.walkon.v2.page.gift.GiftDetailActivity
import com.melranor.walkon.v2.task.ChallengeHelper
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.WalkonLinkMovementMethod
import com.melranor.walkon.v2.utils.extensions.loadImage
import com.melranor.walkon.v2.utils.view.WalkOnDialogListener
import com.melranor.walkon.v2.utils.widget.WalkOnToast

import com.stfalcon.imageviewer.loader.ImageLoader
import com.stfalcon.imageviewer.StfalconImageViewer

/**
 * 챌린지 어댑터
 */
class ChallengeAdapter(private val activity: FragmentActivity) : BaseMultiItemQuickAdapter<ChallengeItem, BaseViewHolder>(
    ArrayList()) {

    companion object {}

    /**
     * Each addItemType pairs an item type with the layout the library inflates for it, and convert
     * must use ids that exist in that layout. CHALLENGE_BOARD_POST_REPLY and
     * CHALLENGE_BOARD_NOTICE_REPLY share one reply layout but go to different binders in convert.
     */
    init {
        addItemType(ChallengeItem.CHALLENGE_EMPTY, R.layout.challenge_empty)
        addItemType(ChallengeItem.CHALLENGE_APPLY, R.layout.challenge_apply)
        addItemType(ChallengeItem.CHALLENGE_INFO, R.layout.item_challenge_info)
        addItemType(ChallengeItem.CHALLENGE_REWARD_LIST, R.layout.challenge_reward_list)
        addItemType(ChallengeItem.CHALLENGE_REWARD, R.layout.item_challenge_reward_new)
        addItemType(ChallengeItem.CHALLENGE_REWARD_DYNAMIC, R.layout.item_challenge_reward_same_height)
        addItemType(ChallengeItem.CHALLENGE_REWARD_TEXT, R.layout.item_challenge_reward_text)
        addItemType(ChallengeItem.CHALLENGE_TIMELINE, R.layout.challenge_item_activity_text)
        addItemType(ChallengeItem.CHALLENGE_HISTORY, R.layout.challenge_item_history)
        addItemType(ChallengeItem.CHALLENGE_HISTORY_REWARD, R.layout.challenge_item_history_reward)
        addItemType(ChallengeItem.CHALLENGE_BOARD_POST_ITEM, R.layout.challenge_item_board_post)
        addItemType(ChallengeItem.CHALLENGE_BOARD_POST_AD, R.layout.challenge_item_board_ad)
        addItemType(ChallengeItem.CHALLENGE_BOARD_POST_AUTO, R.layout.challenge_item_board_auto_message)
        addItemType(ChallengeItem.CHALLENGE_BOARD_POST_REPLY, R.layout.community_item_board_reply)
        addItemType(ChallengeItem.CHALLENGE_BOARD_NOTICE_TEXT, R.layout.community_item_text)
        addItemType(ChallengeItem.CHALLENGE_BOARD_NOTICE_IMAGE, R.layout.community_item_image)
        addItemType(ChallengeItem.CHALLENGE_AD, R.layout.item_challenge_ad)
        addItemType(ChallengeItem.CHALLENGE_BOARD_NOTICE_REPLY_COUNT, R.layout.item_reply_count_line)
        addItemType(ChallengeItem.CHALLENGE_BOARD_NOTICE_REPLY, R.layout.community_item_board_reply)
    }

    /**
     * Takes a copy of the layout's current constraints, drops the view's bottom link and pins that
     * bottom to the parent's bottom with a 16 dp margin, then applies the copy back. A blocked
     * post therefore ends just under its message.
     */
    private fun addConstraint(viewId: Int, constraintLayout: ConstraintLayout){
        val constrainSet = ConstraintSet()
        constrainSet.clone(constraintLayout)
        constrainSet.clear(viewId, ConstraintSet.BOTTOM)
        constrainSet.connect(viewId, ConstraintSet.BOTTOM, constraintLayout.id, ConstraintSet.BOTTOM, WalkOnUtils.convertDpToPixel(16f, mContext).toInt())
        constrainSet.applyTo(constraintLayout)
    }

    /**
     * 포스터 기본 이미지 로딩
     * @param imageView 포스터
     * @param adapterItem 내용
     */
    private fun loadPosterImage(imageView: ImageView, adapterItem: ChallengeItem?) {
        // The full-screen viewer uses this loader, so its image comes from
        // WalkOnNet.fileUrl(imagePath) and not from the path that loaded the card. A null item
        // passes a null path to fileUrl.
        val imageUrl = WalkOnNet.fileUrl(adapterItem?.imagePath)
        imageView.loadImage(imageUrl)
    }

    /**
     * 광고 대한 내용을 외부 링크 처리
     */
    private fun sendToExternalLink(adapterItem: ChallengeItem) {
        // A missing browser shows a toast. Any other exception, such as one from converting the
        // link, is caught and dropped, so the tap does nothing.
        try {
            val url = WalkOnV2Util.convertStringToUri(adapterItem.link)
            val intent = Intent(Intent.ACTION_VIEW, url)
            mContext.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            WalkOnToast.show(mContext, mContext.getString(R.string.error_requires_browser))
        } catch (e: Exception) {
        }
    }

    /**
     * 광고
     */
    private fun setAdItem(helper: BaseViewHolder, adapterItem: ChallengeItem) {
        // The image is loaded as a forced square, and the button's text comes from description,
        // not from a subtitle.
        val image = helper.getView<ImageView>(R.id.image)
        WalkOnV2Util.loadImageForceSquare(mContext, image, adapterItem.imagePath)
        helper.setText(R.id.title, adapterItem.title)
        helper.setText(R.id.button, adapterItem.description)
        val layout = helper.getView<CardView>(R.id.card)
        val subTitle = helper.getView<View>(R.id.button)
        // The button and the whole card both open the same external link.
        subTitle.setOnClickListener {
            sendToExternalLink(adapterItem)
        }
        layout.setOnClickListener {
            sendToExternalLink(adapterItem)
        }
    }

    /**
     * 챌린지 히스토리
     */
    private fun setChallengeHistory(helper: BaseViewHolder, adapterItem: ChallengeItem) {
        // The fonts are looked up again on every bind. The date and the count get the medium face
        // and the count label the regular one.
        val boldTypeface = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        val regularTypeface = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)
        helper.setText(R.id.date, adapterItem.time)
        helper.setText(R.id.title, adapterItem.title)
        helper.setText(R.id.count, adapterItem.countText)
        helper.setTypeface(R.id.date, boldTypeface)
        helper.setTypeface(R.id.count, boldTypeface)
        helper.setTypeface(R.id.count_text, regularTypeface)
        val recyclerView = helper.getView<RecyclerView>(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        // A new inner adapter and layout manager are made on every bind, so a recycled holder
        // never keeps the rewards of the row it showed before.
        val subAdapter = ChallengeAdapter(activity)
        val datum: MutableList<ChallengeItem> = ArrayList()
        // Each reward becomes a CHALLENGE_HISTORY_REWARD item, which the inner adapter binds
        // through setChallengeHistoryReward. An empty rewardList gives an empty inner list.
        for (reward in adapterItem.rewardList) {
            val subItem = ChallengeItem(ChallengeItem.CHALLENGE_HISTORY_REWARD)
            subItem.title = reward.REWARD_TITLE
            subItem.count = reward.REWARD_COUNT
            subItem.imagePath = reward.REWARD_IMG_URL
            datum.add(subItem)
        }
        subAdapter.replaceData(datum)
        recyclerView.adapter = subAdapter
    }

    /**
     * 챌린지 히스토리 보상
     */
    private fun setChallengeHistoryReward(helper: BaseViewHolder, adapterItem: ChallengeItem) {
        helper.setText(R.id.title, adapterItem.title)
        // For example, a count of 1200 shows as Utils.getFormattedValue(1200) followed by " 개".
        helper.setText(R.id.sub_title, Utils.getFormattedValue(adapterItem.count) + " 개")
        helper.setTypeface(R.id.sub_title, ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium))
        val image = helper.getView<ImageView>(R.id.coupon_image)
        WalkOnV2Util.loadImage(mContext, image, adapterItem.imagePath, WalkOnUtils.convertDpToPixel(6f, mContext).toInt())
    }

    /**
     * 챌린지 정보
     */
    private fun setChallengeInfo(helper: BaseViewHolder, adapterItem: ChallengeItem) {
        // Shows the challenge's title, its linkified description and an optional poster that opens
        // full screen when tapped.
        val image = helper.getView<ImageView>(R.id.image)
        val infoText = helper.getView<TextView>(R.id.info_text)
        // The viewer reference lives in a local captured by the click, overlay and dismiss
        // lambdas. The overlay's buttons can close the viewer only while this reference is set.
        var imageViewer: StfalconImageViewer<ChallengeItem>? = null
        val adapterItemList = ArrayList<ChallengeItem>()
        adapterItemList.add(adapterItem)
        // An empty imagePath collapses the image view (GONE). A non-empty one loads it with 11 dp
        // rounding and shows it again, which matters when a recycled holder had hidden it.
        if (adapterItem.imagePath.isNotEmpty()) {
            WalkOnV2Util.loadFullImage(mContext, image, adapterItem.imagePath, WalkOnUtils.convertDpToPixel(11f, mContext).toInt())
            helper.setGone(R.id.image, true)
            image.setOnClickListener {
                // Each tap builds a new overlay and viewer over a one-item list, so the viewer
                // always opens at position 0 on this item.
                val overlayView = ImageDetailOverlay(mContext, image)
                overlayView.setListener(object : WalkOnDialogListener {
                    override fun onConfirm() {
                        imageViewer?.dismiss()
                    }

                    override fun onCancel() {
                        imageViewer?.dismiss()
                    }
                })
                val imageLoader = ImageLoader<ChallengeItem> { imageView, item ->
                    loadPosterImage(imageView, item)
                }
                imageViewer = StfalconImageViewer.Builder(mContext, adapterItemList, imageLoader)
                    .withStartPosition(0)
                    .withDismissListener {
                        // Clearing the reference on dismiss stops later overlay callbacks from
                        // dismissing a viewer that is already gone.
                        imageViewer = null
                    }
                    .withOverlayView(overlayView)
                    .withHiddenStatusBar(false)
                    .show()
            }
        } else {
            helper.setGone(R.id.image, false)
        }

        helper.setText(R.id.title, adapterItem.title)
        // Linkify marks web URLs and e-mail addresses as spans. If it throws, the caught exception
        // leaves the text without links, and it is still shown.
        val spannable = SpannableString(adapterItem.subTitle)
        try {
            Linkify.addLinks(spannable, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
        } catch (e: Exception) {
        }
        infoText.setText(spannable)
        // The custom movement method makes the link spans respond to taps. Without it, the spans
        // would only be styled text.
        infoText.movementMethod = WalkonLinkMovementMethod.getInstance(mContext)
    }

    /**
     * 챌린지 타입별 보상 추가 정보
     */
    private fun setChallengeRewardExtraByChallenge(helper: BaseViewHolder,
                                                   challengeType: Int,
                                                   textViewId: Int, layoutId: Int,
                                                   countId: Int, unitId: Int,
                                                   countTypeface: Typeface?, typeface: Typeface?,
                                                   title: String?, text: String?) {
        // Fills one value row of a reward card with a title, a highlighted count and a unit. Only
        // the cases 9, 7 and 6 touch the row, and they differ only in the unit text. Any other
        // type leaves the row exactly as an earlier bind left it.
        val highlightColor = ResourcesCompat.getColor(mContext.resources, R.color.clear_blue, null)
        // 챌린지 타입에 따라 단위 문구만 달라짐
        when (challengeType) {
            9 -> {
                helper.setVisible(textViewId, true)
                helper.setVisible(layoutId, true)
                helper.setText(textViewId, title)
                helper.setTypeface(textViewId, typeface)
                helper.setText(countId, text)
                helper.setTypeface(countId, countTypeface)
                helper.setTextColor(countId, highlightColor)
                helper.setText(unitId, " 시")
                helper.setTypeface(unitId, typeface)
            }
            7 -> {
                helper.setVisible(textViewId, true)
                helper.setVisible(layoutId, true)
                helper.setText(textViewId, title)
                helper.setTypeface(textViewId, typeface)
                helper.setText(countId, text)
                helper.setTypeface(countId, countTypeface)
                helper.setTextColor(countId, highlightColor)
                // This case sets an empty unit, so the count stands alone.
                helper.setText(unitId, "")
                helper.setTypeface(unitId, typeface)
            }
            6 -> {
                helper.setVisible(textViewId, true)
                helper.setVisible(layoutId, true)
                helper.setText(textViewId, title)
                helper.setTypeface(textViewId, typeface)
                helper.setText(countId, text)
                helper.setTypeface(countId, countTypeface)
                helper.setTextColor(countId, highlightColor)
                helper.setText(unitId, " 사용")
                helper.setTypeface(unitId, typeface)
            }
            else -> {
            }
        }
    }

    /**
     * 챌린지 보상목록(빈칸 채우기)
     */
    private fun setChallengeRewardExtraSpace(helper: BaseViewHolder, layoutId: Int, typeface: Typeface?) {
        // setVisible(false) makes the view INVISIBLE, not GONE, so it keeps its space. Cards with
        // fewer value rows keep the same height as the others in the pager.
        helper.setVisible(layoutId, false)
        helper.setTypeface(layoutId, typeface)
    }

    /**
     * 챌린지 보상 페이징
     */
    private fun setChallengeRewardPager(helper: BaseViewHolder, adapterItem: ChallengeItem) {
        // Binds the horizontal reward pager: peek layout, page counter, an inner adapter over
        // subItem and, for more than one page, an auto-advance callback. convert calls it and so
        // does convertPayloads.
        val viewPager = helper.getView<ViewPager2>(R.id.pager)
        // A new Handler is made on each bind and shared only with this bind's callback and its
        // delayed advances.
        val handler = Handler()
        // The pager's tag holds the callback of its last bind, which a rebind replaces rather than
        // adds to.
        (viewPager.tag as? ViewPager2.OnPageChangeCallback)?.let { viewPager.unregisterOnPageChangeCallback(it) }
        viewPager.tag = null
        // Turning off clipping lets the neighbouring pages draw outside the padding, so their
        // edges show beside the current page.
        viewPager.setClipToPadding(false)
        viewPager.setClipChildren(false)
        // The offscreen limit equals the page count, so every reward page stays laid out.
        viewPager.offscreenPageLimit = adapterItem.subItem.size
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // ViewPager2's first child is its internal RecyclerView. innerViewPager and recyclerView
        // are the same view, which gets over-scroll glow and nested scrolling turned off.
        val innerViewPager = viewPager.getChildAt(0) as RecyclerView
        innerViewPager.overScrollMode = View.OVER_SCROLL_NEVER
        val recyclerView = viewPager.getChildAt(0) as RecyclerView
        recyclerView.isNestedScrollingEnabled = false
        val pageMarginPx = mContext.resources.getDimensionPixelOffset(R.dimen.communityChallengePageMargin)
        val offsetPx = mContext.resources.getDimensionPixelOffset(R.dimen.communityChallengeOffset)
        // Shifts each page toward the centre in proportion to its position. With offsetPx 20 and
        // pageMarginPx 10, the page at position 1 moves by -50 px and the one at -1 moves by +50
        // px, so both neighbours peek in. In RTL the sign flips.
        viewPager.setPageTransformer { page: View, position: Float ->
            val myViewPager = page.parent.parent as ViewPager2
            val offset = position * -(2 * offsetPx + pageMarginPx)
            if (myViewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                if (ViewCompat.getLayoutDirection(myViewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    page.translationX = -offset
                } else {
                    page.translationX = offset
                }
            } else {
                page.translationY = offset
            }
        }

        try {
            // A single reward gets no callback, so it never auto-advances, and the tag stays null
            // from the reset above.
            if (adapterItem.subItem.size > 1) {
                val callback = setPagerCallback(helper, adapterItem, handler, viewPager)
                viewPager.tag = callback
                viewPager.registerOnPageChangeCallback(callback)
            }
        } catch (e: Exception) {
        }

        // The pages are rendered by a nested ChallengeAdapter, so each subItem's own type picks
        // its layout and binder through convert.
        val subAdapter = ChallengeAdapter(activity)
        // The counter always starts at 1. After that, only the callback's onPageSelected updates
        // it.
        helper.setText(R.id.current_count, 1.toString())
        helper.setText(R.id.total_count, " / " + adapterItem.subItem.size.toString())
        val font = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        helper.setTypeface(R.id.current_count, font)
        helper.setTypeface(R.id.total_count, font)
        subAdapter.addData(adapterItem.subItem)
        // Pages fade in (ALPHAIN) only the first time each position appears.
        subAdapter.isFirstOnly(true)
        subAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // A page tap stores the inner page index in the tapped view's tag and reports the outer
        // row's position. The outer listener reads the tag to know which reward was chosen.
        subAdapter.setOnItemClickListener { _, view, position ->
            view.tag = position
            onItemClickListener?.onItemClick(this, view, helper.adapterPosition)
        }
        viewPager.adapter = subAdapter
    }

    /**
     * 챌린지 보상(동적 설정)
     */
    private fun setChallengeRewardSameHeight(helper: BaseViewHolder, adapterItem: ChallengeItem) {
        // Binds one reward card whose value rows depend on the reward's use type and give type.
        // Rows it leaves empty are made INVISIBLE, so all cards keep one height.
        val layout = helper.getView<View>(R.id.title_layout)
        val image = helper.getView<ImageView>(R.id.coupon_image)
        val button = helper.getView<Button>(R.id.btn_exchange)
        val regular = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)
        val medium = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        // max and count are read once here and decide below how many value rows stay blank.
        val compareSub = adapterItem.max
        val compareCount = adapterItem.count
        WalkOnV2Util.loadImage(mContext, image, adapterItem.imagePath, WalkOnUtils.convertDpToPixel(25f, mContext).toInt())
        helper.setText(R.id.coupon_title, adapterItem.title)
        // isItemVisible enables or disables the exchange button, and a disabled button gets no
        // clicks.
        helper.setEnabled(R.id.btn_exchange, adapterItem.isItemVisible)
        // The exchange button is reported through the item click listener with the button itself
        // as the view, so the listener can tell it apart from a page tap.
        button.setOnClickListener {
            onItemClickListener?.onItemClick(this, button, helper.adapterPosition)
        }
        // Tapping the title area opens the reward detail screen directly instead of going through
        // a listener.
        layout.setOnClickListener {
            showRewardInfo(adapterItem, helper.adapterPosition)
        }
        val item = adapterItem.reward
        // With no reward attached, only the image, title, button state and listeners are set.
        if (item != null) {
            val useType = item.REWARD_USE_TYPE
            // Certificate rewards show no value rows. text_1 is always blanked, and max 2 or 3
            // blanks text_2 and text_3 as well.
            if (useType == ChallengeHelper.GiftTypes.CERTIFICATE.useType) {
                helper.setText(R.id.coupon_type, "증서")
                setChallengeRewardExtraSpace(helper, R.id.text_1, regular)
                when (compareSub) {
                    2 -> {
                        setChallengeRewardExtraSpace(helper, R.id.text_2, regular)
                    }
                    3 -> {
                        setChallengeRewardExtraSpace(helper, R.id.text_2, regular)
                        setChallengeRewardExtraSpace(helper, R.id.text_3, regular)
                    }
                    else -> {
                    }
                }
                if (item.REWARD_GIVE_TYPE == 0) {
                    // The label reads as done only when the user already has the reward and
                    // duplicates are off. For example, user count 1 with REWARD_IS_DUPLICATE 0
                    // gives "받기완료", while the same count with 1 keeps "받기".
                    val buttonText = if (item.REWARD_USER_COUNT > 0 && item.REWARD_IS_DUPLICATE == 0) {
                        "받기완료"
                    } else {
                        "받기"
                    }
                    button.text = buttonText
                } else {
                    val buttonText = if (item.REWARD_USER_COUNT > 0 && item.REWARD_IS_DUPLICATE == 0) {
                        "응모완료"
                    } else {
                        "응모하기"
                    }
                    button.text = buttonText
                }
            } else {
                // Give type 0 is shown as a coupon with a status row of current / total. Every
                // other give type is shown as a draw.
                if (item.REWARD_GIVE_TYPE == 0) {
                    helper.setText(R.id.coupon_type, "쿠폰")
                    val buttonText = if (item.REWARD_USER_COUNT > 0 && item.REWARD_IS_DUPLICATE == 0) {
                        "받기완료"
                    } else {
                        "받기"
                    }
                    button.text = buttonText
                    helper.setVisible(R.id.text_1, true)
                    helper.setText(R.id.text_1, adapterItem.status)
                    helper.setTypeface(R.id.text_1, regular)
                    helper.setVisible(R.id.value_layout_1, true)
                    // For example, current 3 and total 10 show "3" in the medium face and " / 10"
                    // in the regular one.
                    helper.setText(R.id.value_1_count, Utils.getFormattedValue(adapterItem.current))
                    helper.setText(R.id.value_1_unit, " / " + Utils.getFormattedValue(adapterItem.total))
                    helper.setTypeface(R.id.value_1_count, medium)
                    helper.setTypeface(R.id.value_1_unit, regular)
                    // The second row is filled only for challenge types 9, 7 and 6.
                    setChallengeRewardExtraByChallenge(helper,
                        adapterItem.type,
                        R.id.text_2,
                        R.id.value_layout_2,
                        R.id.value_2_count,
                        R.id.value_2_unit,
                        medium,
                        regular,
                        adapterItem.subDescription,
                        adapterItem.description)
                    // The gap between max and count blanks trailing rows. For example, max 3 and
                    // count 1 give 2, which blanks text_2 and text_3, and a gap of 1 blanks only
                    // text_3. This runs after the call above, so a blank overrides the row it just
                    // filled.
                    when (compareSub - compareCount) {
                        2 -> {
                            setChallengeRewardExtraSpace(helper, R.id.text_2, regular)
                            setChallengeRewardExtraSpace(helper, R.id.text_3, regular)
                        }
                        1 -> {
                            setChallengeRewardExtraSpace(helper, R.id.text_3, regular)
                        }
                        else -> {
                        }
                    }
                } else {
                    // Draw rewards use a string resource for the type label, while the other
                    // labels here are literals.
                    helper.setText(R.id.coupon_type, mContext.getString(R.string.reward_type_draw))
                    val buttonText = if (item.REWARD_USER_COUNT > 0 && item.REWARD_IS_DUPLICATE == 0) {
                        "응모완료"
                    } else {
                        "응모하기"
                    }
                    button.text = buttonText
                    helper.setVisible(R.id.text_1, true)
                    helper.setText(R.id.text_1, adapterItem.status)
                    helper.setTypeface(R.id.text_1, regular)
                    helper.setVisible(R.id.value_layout_1, true)
                    helper.setText(R.id.value_1_count, Utils.getFormattedValue(adapterItem.current))
                    helper.setText(R.id.value_1_unit, " 개")
                    helper.setTypeface(R.id.value_1_count, medium)
                    helper.setTypeface(R.id.value_1_unit, regular)
                    // A draw always uses its second row for the entrant count in "명", which pushes
                    // the per-challenge row down to the third slot.
                    helper.setVisible(R.id.text_2, true)
                    helper.setText(R.id.text_2, "응모 인원")
                    helper.setTypeface(R.id.text_2, regular)
                    helper.setVisible(R.id.value_layout_2, true)
                    helper.setText(R.id.value_2_count, Utils.getFormattedValue(adapterItem.drawCount))
                    helper.setText(R.id.value_2_unit, " 명")
                    helper.setTypeface(R.id.value_2_count, medium)
                    helper.setTypeface(R.id.value_2_unit, regular)
                    setChallengeRewardExtraByChallenge(helper,
                        adapterItem.type,
                        R.id.text_3,
                        R.id.value_layout_3,
                        R.id.value_3_count,
                        R.id.value_3_unit,
                        medium,
                        regular,
                        adapterItem.subDescription,
                        adapterItem.description)
                }
            }
        }
    }

    /**
     * 챌린지 타임라인
     */
    private fun setChallengeTimeLine(helper: BaseViewHolder, adapterItem: ChallengeItem) {
        // Both connector lines are first hidden and then shown by the flags. A recycled holder
        // never keeps the lines of the row it showed before, and hidden lines stay INVISIBLE, so
        // they keep their space.
        helper.setText(R.id.time, adapterItem.date)
        helper.setText(R.id.title, adapterItem.title)
        helper.setTypeface(R.id.time, ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular))
        helper.setVisible(R.id.top_line, false)
        helper.setVisible(R.id.bottom_line, false)
        if (adapterItem.topLine) {
            helper.setVisible(R.id.top_line, true)
        }
        if (adapterItem.bottomLine) {
            helper.setVisible(R.id.bottom_line, true)
        }
    }

    /**
     * 댓글 뷰 설정
     */
    private fun setReplyItem(helper: BaseViewHolder, adapterItem: ChallengeItem) {
        // Binds a board reply. The time is formatted from timestamp as it stands, the admin badge
        // is collapsed, and the menu dots show only on the current user's replies.
        val imageView = helper.getView<ImageView>(R.id.profile_image)
        val dots = helper.getView<ImageView>(R.id.dots)
        WalkOnV2Util.loadImage(mContext, imageView, adapterItem.imagePath, WalkOnUtils.convertDpToPixel(17f, mContext).toInt())
        helper.setText(R.id.name, adapterItem.title)
        helper.setText(R.id.time, WalkOnV2Util.convertDatePeriodTime(adapterItem.timestamp))
        helper.setText(R.id.content, adapterItem.subTitle)
        helper.setGone(R.id.admin, false)

        // The uid is read on every bind. It is compared with the item's id to decide whether the
        // dots show.
        val myUid = WalkOnAccountUtils.getWalkOnUid(mContext)
        val isEqualItem = adapterItem.id == myUid
        // The dots are made INVISIBLE, not GONE, for other users' replies, so the row keeps its
        // layout. Their click listener is still attached.
        helper.setVisible(R.id.dots, isEqualItem)
        dots.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(
                this,
                dots,
                helper.adapterPosition
            )
        }
        imageView.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(
                this,
                imageView,
                helper.adapterPosition
            )
        }
    }

    /**
     * 댓글 카운트
     */
    private fun setReplyCount(helper: BaseViewHolder, adapterItem: ChallengeItem) {
        // Shows the count as a raw number, so 0 shows as "0".
        helper.setText(R.id.replyCount, adapterItem.replyCount.toString())
    }

    /**
     * 커뮤니티 게시글 광고 뷰 설정
     */
    private fun setPostAdItem(helper: BaseViewHolder, adapterItem: ChallengeItem) {
        // Binds a board ad row laid out like a post, plus an external-link area. Each tappable
        // part goes to the child click listener with that view and the row position.
        val profileImage = helper.getView<ImageView>(R.id.profileImage)
        val photo = helper.getView<ImageView>(R.id.photo)
        val typeface = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        helper.setText(R.id.name, adapterItem.userName)
        helper.setText(R.id.content, adapterItem.description)
        helper.setText(R.id.externalLinkText, adapterItem.subDescription)
        WalkOnV2Util.loadImage(mContext, profileImage, adapterItem.profileImgUrl, WalkOnUtils.convertDpToPixel(17f, mContext).toInt())
        WalkOnV2Util.loadImageForceSquareRounded(mContext, photo, adapterItem.imagePath, WalkOnUtils.convertDpToPixel(11f, mContext).toInt())
        helper.setChecked(R.id.likeCheckBox, adapterItem.hasLiked)
        // The like number shows only when it is above zero. At zero it is INVISIBLE, and the label
        // stays.
        if (adapterItem.likeCount > 0) {
            helper.setText(R.id.likeCount, adapterItem.likeCount.toString())
            helper.setVisible(R.id.likeCount, true)
        } else {
            helper.setVisible(R.id.likeCount, false)
        }
        // With replies, the count shows beside "댓글". At zero, the count hides and the label
        // becomes the "댓글쓰기" prompt.
        if (adapterItem.replyCount > 0) {
            helper.setText(R.id.replyCount, adapterItem.replyCount.toString())
            helper.setText(R.id.replyText, "댓글")
            helper.setVisible(R.id.replyCount, true)
        } else {
            helper.setText(R.id.replyText, "댓글쓰기")
            helper.setVisible(R.id.replyCount, false)
        }
        helper.setTypeface(R.id.likeCount, typeface)
        helper.setTypeface(R.id.replyCount, typeface)
        helper.setTypeface(R.id.likeText, typeface)
        helper.setTypeface(R.id.replyText, typeface)

        val menu = helper.getView<ImageView>(R.id.menu)
        val likeLayout = helper.getView<View>(R.id.likeLayout)
        val replyLayout = helper.getView<View>(R.id.replyLayout)
        val externalLinkLayout = helper.getView<View>(R.id.externalLinkLayout)

        menu.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(
                this,
                menu,
                helper.adapterPosition
            )
        }
        likeLayout.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(
                this,
                likeLayout,
                helper.adapterPosition
            )
        }
        replyLayout.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(
                this,
                replyLayout,
                helper.adapterPosition
            )
        }
        photo.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(
                this,
                photo,
                helper.adapterPosition
            )
        }
        externalLinkLayout.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(
                this,
                externalLinkLayout,
                helper.adapterPosition
            )
        }
        // isItemVisible false hides the reply area, but true never shows it again here.
        if (!adapterItem.isItemVisible) {
            helper.setVisible(R.id.replyLayout, false)
        }
    }

    /**
     * 커뮤니티 게시글 텍스트
     */
    private fun setTextData(helper: BaseViewHolder, adapterItem: ChallengeItem) {
        // Same linkify path as the info row, with the same failure handling, applied to the notice
        // text.
        val description = helper.getView<TextView>(R.id.description_text)
        val spannable = SpannableString(adapterItem.description)
        try {
            Linkify.addLinks(spannable, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
        } catch (e: Exception) {
        }
        description.setText(spannable)
        description.movementMethod = WalkonLinkMovementMethod.getInstance(mContext)
    }

    /**
     * 커뮤니티 게시글 이미지
     */
    private fun setImageData(helper: BaseViewHolder, adapterItem: ChallengeItem) {
        // The image loads with 11 dp rounding. A tap opens WalkOnV2Util's overlay view of the same
        // path rather than the viewer built in setChallengeInfo.
        val image = helper.getView<ImageView>(R.id.image)
        WalkOnV2Util.loadFullImage(mContext, image, adapterItem.imagePath, WalkOnUtils.convertDpToPixel(11f, mContext).toInt())
        image.setOnClickListener {
            WalkOnV2Util.loadOverlayImage(mContext, image, adapterItem.imagePath)
        }
    }

    /**
     * 커뮤니티 게시글
     */
    private fun setPostItem(helper: BaseViewHolder, adapterItem: ChallengeItem) {
        // Binds a board post in one of two forms. A blocked post shows only its message, with
        // photo, content, likes and replies collapsed. A normal post restores those areas and
        // fills them.
        val profileImage = helper.getView<ImageView>(R.id.profileImage)
        val photo = helper.getView<ImageView>(R.id.photo)
        val typeface = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        val itemBoardPostLayout = helper.getView<ConstraintLayout>(R.id.itemBoardPostLayout)
        helper.setText(R.id.name, adapterItem.userName)
        helper.setText(R.id.description, WalkOnV2Util.getSummaryPeriod(adapterItem.timestamp))
        WalkOnV2Util.loadImage(mContext, profileImage, adapterItem.profileImgUrl, WalkOnUtils.convertDpToPixel(17f, mContext).toInt())
        if (adapterItem.isPostBlocked) {
            helper.setText(R.id.blockedMessage, adapterItem.description)
            helper.setVisible(R.id.blockedMessage, true)
            // The blocked message gets pinned to the bottom of the post layout.
            addConstraint(R.id.blockedMessage, itemBoardPostLayout)
            helper.setGone(R.id.photo, false)
            helper.setGone(R.id.content, false)
            helper.setGone(R.id.likeLayout, false)
            helper.setGone(R.id.replyLayout, false)
        } else {
            // The holder may have shown a blocked post before, so its message hides and the
            // collapsed areas show again.
            helper.setGone(R.id.blockedMessage, false)
            helper.setGone(R.id.photo, true)
            helper.setGone(R.id.content, true)
            helper.setGone(R.id.likeLayout, true)
            helper.setGone(R.id.replyLayout, true)
            helper.setText(R.id.content, adapterItem.description)
            WalkOnV2Util.loadImageForceSquareRounded(mContext, photo, adapterItem.imagePath, WalkOnUtils.convertDpToPixel(11f, mContext).toInt())
            helper.setChecked(R.id.likeCheckBox, adapterItem.hasLiked)
            if (adapterItem.likeCount > 0) {
                helper.setText(R.id.likeCount, adapterItem.likeCount.toString())
                helper.setVisible(R.id.likeCount, true)
            } else {
                helper.setVisible(R.id.likeCount, false)
            }
            if (adapterItem.replyCount > 0) {
                helper.setText(R.id.replyCount, adapterItem.replyCount.toString())
                helper.setText(R.id.replyText, "댓글")
                helper.setVisible(R.id.replyCount, true)
            } else {
                helper.setText(R.id.replyText, "댓글쓰기")
                helper.setVisible(R.id.replyCount, false)
            }
            helper.setTypeface(R.id.likeCount, typeface)
            helper.setTypeface(R.id.replyCount, typeface)
            helper.setTypeface(R.id.likeText, typeface)
            helper.setTypeface(R.id.replyText, typeface)
        }

        // The listeners are attached in both forms, so the menu stays usable on a blocked post.
        val menu = helper.getView<ImageView>(R.id.menu)
        val likeLayout = helper.getView<View>(R.id.likeLayout)
        val replyLayout = helper.getView<View>(R.id.replyLayout)
        menu.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(
                this,
                menu,
                helper.adapterPosition
            )
        }
        likeLayout.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(
                this,
                likeLayout,
                helper.adapterPosition
            )
        }
        replyLayout.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(
                this,
                replyLayout,
                helper.adapterPosition
            )
        }
        photo.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(
                this,
                photo,
                helper.adapterPosition
            )
        }
        // As in the ad row, a false isItemVisible hides the reply area. This check comes after the
        // else branch, which had made it GONE-visible again.
        if (!adapterItem.isItemVisible) {
            helper.setVisible(R.id.replyLayout, false)
        }
    }

    /**
     * 커뮤니티 게시글 자동 댓글
     */
    private fun setPostAutoMessage(helper: BaseViewHolder, adapterItem: ChallengeItem) {
        // An auto message shows only its description.
        helper.setText(R.id.content, adapterItem.description)
    }

    /**
     * 커뮤니티 공지 댓글 세팅
     */
    private fun setChallengeNoticeReplyItem(helper: BaseViewHolder, adapterItem: ChallengeItem) {

        // Binds a notice reply from the nested reply object, not from the item's own fields,
        // except for the profile image path.
        val profileImage = helper.getView<ImageView>(R.id.profile_image)
        val dots = helper.getView<ImageView>(R.id.dots)
        val content = helper.getView<TextView>(R.id.content)
        val likeLayout = helper.getView<LinearLayout>(R.id.likeLayout)

        // The profile image's margins are zeroed on every bind, because this layout is shared with
        // the board reply row.
        val layoutParams = profileImage.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, 0, 0, 0) // left, top, right, bottom 마진 설정
        profileImage.layoutParams = layoutParams

        WalkOnV2Util.loadImage(mContext, profileImage, adapterItem.imagePath, WalkOnUtils.convertDpToPixel(17f, mContext).toInt())
        // The reply must be non-null for this item type. A null reply throws a
        // NullPointerException here.
        val boardReplyItem = adapterItem.reply!!
        helper.setText(R.id.name, boardReplyItem.userName)

        val timestamp = boardReplyItem.createTime
        "setChallengeNoticeReplyItem 시간: $timestamp"
        val checkTime = WalkOnV2Util.convertDatePeriodTime(boardReplyItem.createTime)
        "setChallengeNoticeReplyItem: 시간 변환 $checkTime"

        // createTime is multiplied by 1000 before formatting, while setReplyItem passes its
        // timestamp unchanged.
        helper.setText(R.id.time, WalkOnV2Util.convertDatePeriodTime( boardReplyItem.createTime * 1000))
        helper.setText(R.id.content, boardReplyItem.txt)
        helper.setGone(R.id.admin, false)
        helper.setGone(R.id.likeLayout, true)
        // setGone shows the like count only when it is above zero and collapses it otherwise.
        helper.setGone(R.id.likeCount, boardReplyItem.likeCount > 0) //좋아요
        helper.setText(R.id.likeCount, boardReplyItem.likeCount.toString())

        val myUid = WalkOnAccountUtils.getWalkOnUid(mContext)
        // Only the reply's author sees the dots, and for others they stay INVISIBLE.
        val isEqualItem = boardReplyItem.userId == myUid

        helper.setVisible(R.id.dots, isEqualItem)

        // Dots, profile image and like area each report through the child click listener with the
        // row position. Callers tell them apart by the view passed.
        dots.setOnClickListener { onItemChildClickListener?.onItemChildClick(this, dots, helper.adapterPosition) }
        profileImage.setOnClickListener { onItemChildClickListener?.onItemChildClick(this, profileImage, helper.adapterPosition) }
        likeLayout.setOnClickListener { onItemChildClickListener?.onItemChildClick(this, likeLayout, helper.adapterPosition) }

    }

    /**
     * 챌린지 정보 목록 데이터 변경
     */
    override fun convert(helper: BaseViewHolder, adapterItem: ChallengeItem) {
        // The holder's view type, not a field of the item, picks the binder. A type with no branch
        // here is inflated but left unbound.
        val type: Int = helper.itemViewType
        if (type == ChallengeItem.CHALLENGE_APPLY) {
            val item = helper.getView<View>(R.id.challenge_view)
            // The apply row opens a fixed web page. Any failure to start the viewer is dropped
            // without feedback.
            item.setOnClickListener {
                try {
                    val url = Uri.parse("https://static.example/v2/partner/sponsor/partner_detail_page.html")
                    val intent = Intent(Intent.ACTION_VIEW, url)
                    mContext.startActivity(intent)
                } catch (e: Exception) {
                }
            }
        } else if (type == ChallengeItem.CHALLENGE_INFO) {
            setChallengeInfo(helper, adapterItem)
        } else if (type == ChallengeItem.CHALLENGE_REWARD_LIST) {
            setChallengeRewardPager(helper, adapterItem)
        } else if (type == ChallengeItem.CHALLENGE_REWARD_DYNAMIC) {
            setChallengeRewardSameHeight(helper, adapterItem)
        } else if (type == ChallengeItem.CHALLENGE_REWARD_TEXT) {
            helper.setText(R.id.title, adapterItem.title)
        } else if (type == ChallengeItem.CHALLENGE_TIMELINE) {
            setChallengeTimeLine(helper, adapterItem)
        } else if (type == ChallengeItem.CHALLENGE_HISTORY) {
            setChallengeHistory(helper, adapterItem)
        } else if (type == ChallengeItem.CHALLENGE_HISTORY_REWARD) {
            setChallengeHistoryReward(helper, adapterItem)
        } else if (type == ChallengeItem.CHALLENGE_EMPTY) {
            setEmptyText(helper, adapterItem)
        } else if (type == ChallengeItem.CHALLENGE_BOARD_POST_ITEM) {
            setPostItem(helper, adapterItem)
        } else if (type == ChallengeItem.CHALLENGE_BOARD_POST_AUTO) {
            setPostAutoMessage(helper, adapterItem)
        } else if (type == ChallengeItem.CHALLENGE_BOARD_POST_AD) {
            setPostAdItem(helper, adapterItem)
        } else if (type == ChallengeItem.CHALLENGE_BOARD_POST_REPLY) {
            setReplyItem(helper, adapterItem)
        } else if (type == ChallengeItem.CHALLENGE_BOARD_NOTICE_TEXT) {
            setTextData(helper, adapterItem)
        } else if (type == ChallengeItem.CHALLENGE_BOARD_NOTICE_IMAGE) {
            setImageData(helper, adapterItem)
        } else if (type == ChallengeItem.CHALLENGE_AD) {
            setAdItem(helper, adapterItem)
        } else if (type == ChallengeItem.CHALLENGE_BOARD_NOTICE_REPLY_COUNT) {
            setReplyCount(helper, adapterItem)
        } else if (type == ChallengeItem.CHALLENGE_BOARD_NOTICE_REPLY) {
            setChallengeNoticeReplyItem(helper, adapterItem)
        }
    }

    /**
     * 업데이트 데이터 변경
     */
    override fun convertPayloads(helper: BaseViewHolder, adapterItem: ChallengeItem?, payloads: List<Any>) {
        // Payload rebinds touch only the reward pager. Each payload is cast to Int, so only Int
        // payloads may be posted here. 949 re-runs setChallengeRewardPager, and any other value
        // does nothing.
        for (payload in payloads) {
            // Rewards list
            if (payload as Int == 949 && adapterItem != null) {
                // A rebind unregisters the old callback through the tag, so only the newest
                // callback moves the pager.
                setChallengeRewardPager(helper, adapterItem)
            }
        }
    }

    /**
     * 빈 목록 문구
     */
    private fun setEmptyText(helper: BaseViewHolder, adapterItem: ChallengeItem) {
        // The empty-state row shows the item's description as its message.
        helper.setText(R.id.emptyText, adapterItem.description)
    }

    /**
     * 보상 페이저 자동 넘김 콜백
     */
    private fun setPagerCallback(helper: BaseViewHolder, adapterItem: ChallengeItem, handler: Handler, viewPager: ViewPager2): ViewPager2.OnPageChangeCallback {
        // Builds the auto-advance callback for one bind. Its stop flag and pending runnable live
        // in locals captured by the object, so each bind starts fresh.
        var scrollStopRequested = false
        var runnable: Runnable? = null
        return object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // Once the user drags, the pending advance is removed and auto-advance stops for
                // the life of this callback. Programmatic scrolls only pass through settling, so
                // they never set the flag.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    runnable?.let { handler.removeCallbacks(it) }
                    scrollStopRequested = true
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Positions are zero-based, so page 0 shows as 1.
                helper.setText(R.id.current_count, (position + 1).toString())
                // The page count is read at selection time and captured by the runnable below.
                val itemCount = if (viewPager.adapter != null) viewPager.adapter!!.itemCount else 0
                // Posted runnables carry message code 0, so this clears any advance this handler
                // still has queued. At most one stays pending.
                handler.removeMessages(0)
                // Rows flagged isItemVisible keep the counter but never auto-advance.
                if (adapterItem.isItemVisible) {
                    return
                }
                if (scrollStopRequested) {
                    return
                }
                // Each selection queues the next advance. Once it fires, the pager selects a new
                // page, and that selection queues the one after, so pages turn every 3000 ms until
                // a drag or a rebind ends it.
                runnable = Runnable {
                    // An advance still pending when a rebind replaced this callback, or after the
                    // screen closed, ends the loop instead of moving the pager.
                    if (viewPager.tag !== this || activity.isDestroyed) return@Runnable
                    // On the last page the pager wraps to the first. With 3 pages and current item
                    // 2, itemCount 3 equals 2 + 1, so it goes to 0. Otherwise it moves forward by
                    // one.
                    if (itemCount == viewPager.currentItem + 1) {
                        viewPager.currentItem = 0
                    } else {
                        viewPager.currentItem = viewPager.currentItem + 1
                        viewPager.currentItem = viewPager.currentItem
                    }
                }
                // A valid position is always below the page count, so every selection that gets
                // this far queues an advance.
                if (position < itemCount) {
                    handler.postDelayed(runnable!!, 3000)
                }
            }
        }
    }

    /**
     * 쿠폰 상세 정보 창
     */
    private fun showRewardInfo(adapterItem: ChallengeItem, position: Int) {
        // Copies the card's fields into a new GiftItems for the detail screen. Fields from a
        // missing reward fall back to 0, 0.0 or an empty address, and the two optional text fields
        // stay null.
        val item = WalkOnNet.Response.Parser.GiftItemsList.GiftItems()
        item.REWARD_ID = adapterItem.id
        item.REWARD_TITLE = adapterItem.title
        item.REWARD_SPONSORED = adapterItem.reward?.REWARD_SPONSORED
        item.REWARD_USE_STIME = adapterItem.reward?.REWARD_USE_STIME ?: 0L
        item.REWARD_USE_ETIME = adapterItem.reward?.REWARD_USE_ETIME ?: 0L
        item.REWARD_DESCRIPTION = adapterItem.reward?.REWARD_DESCRIPTION
        item.REWARD_IMGPATH_MAIN = adapterItem.imagePath
        item.HAVE_LOCATION = adapterItem.reward?.HAVE_LOCATION ?: 0
        item.REWARD_LOCATION_LAT = adapterItem.reward?.REWARD_LOCATION_LAT ?: 0.0
        item.REWARD_LOCATION_LNG = adapterItem.reward?.REWARD_LOCATION_LNG ?: 0.0
        item.REWARD_USE_SUBTYPE = adapterItem.reward?.REWARD_USE_SUBTYPE ?: 0
        item.REWARD_USED = 9999
        item.REWARD_USE_TYPE = adapterItem.reward?.REWARD_USE_TYPE ?: 0
        item.REWARD_ADDRESS = adapterItem.reward?.REWARD_ADDRESS ?: ""
        // The detail screen gets a title string, the built item and the card's adapter position as
        // reward_position.
        val intent = Intent(mContext, GiftDetailActivity::class.java)
        intent.putExtra("title", mContext.getString(R.string.show_in_detail))
        intent.putExtra("reward", item)
        intent.putExtra("reward_position", position)
        mContext.startActivity(intent)
    }

}
