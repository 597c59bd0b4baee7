/*
 * Binds a mixed community feed to RecyclerView rows. The init block maps each CommunityItem type
 * to a layout, and convert sends each row to a per-type binder that fills views from the item.
 * Rows that hold their own lists, such as carousels, notice strips, friend strips and my-community
 * grids, build a nested CommunityAdapter of this same class, so inner rows go through the same
 * dispatch. Taps are not handled here: they are forwarded to onItemClickListener or
 * onItemChildClickListener, often with a throwaway View whose id tells the listener what was
 * tapped. Recycled views are kept from acting for old items by storing state on the items (check
 * flags, cached sub-adapters) or in view tags (text watchers, page callbacks).
 */
package com.melranor.walkon.v2.page.community.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.jay.widget.StickyHeaders
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.community.CommunityActivity
import com.melranor.walkon.v2.page.community.dashboard.CommunityNoticeDetailContentActivity
import com.melranor.walkon.v2.page.main.MainActivity
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.WalkonLinkMovementMethod
import com.melranor.walkon.v2.utils.indicator.ScrollingPagerIndicator
import com.melranor.walkon.v2.utils.layout.RecyclerDecoration
import com.melranor.walkon.v2.utils.spinner.SpinnerTextView

import java.util.ArrayList

/**
 * Extends BaseMultiItemQuickAdapter, which picks each row's layout from the item's itemType, and
 * implements StickyHeaders with its view-setup hooks. It starts with an empty ArrayList and gets
 * its rows through addData or the base adapter's setters. The activity may be null; it is only
 * read for the hidden-name string and for opening a friend's profile.
 */
class CommunityAdapter(private val activity: FragmentActivity?) : BaseMultiItemQuickAdapter<CommunityItem, BaseViewHolder>(ArrayList()), StickyHeaders, StickyHeaders.ViewSetup {
    /**
     * Position that isStickyHeader treats as the sticky header. It starts at 0 and nothing in this
     * class reassigns it, so only the first row sticks.
     */
    private var indexToStick = 0
    val hideUserSteps = 1
    /**
     * Resolved once at construction and null when no activity was given. In that case the ranking
     * binders read the same string from mContext on each bind instead.
     */
    private val hiddenUserName: String? = activity?.getString(R.string.profile_hidden)

    /**
     * Registers the layout for every item type this adapter can show, and convert switches on the
     * same type ids. Two pairs share a layout: COMMUNITY_JOIN_FORM and COMMUNITY_JOIN_MESSAGE both
     * use the join form, and COMMUNITY_NEW_BOARD_CHALLENGE reuses the dashboard challenge layout.
     * A new item type needs a line here so it has a layout, and a branch in convert if its views
     * need filling.
     */
    init {
        addItemType(CommunityItem.COMMUNITY, R.layout.community_item_attend)
        addItemType(CommunityItem.COMMUNITY_FRIEND, R.layout.item_community_friend)
        addItemType(CommunityItem.COMMUNITY_FRIEND_ITEM, R.layout.community_item_friends)
        addItemType(CommunityItem.COMMUNITY_FRIEND_LIST, R.layout.community_friend_list)
        addItemType(CommunityItem.COMMUNITY_SEARCH, R.layout.item_community_search)
        addItemType(CommunityItem.COMMUNITY_SEARCH_TITLE, R.layout.community_item_search_title)
        addItemType(CommunityItem.COMMUNITY_RECOMMEND, R.layout.item_community_recommend)
        addItemType(CommunityItem.COMMUNITY_LATEST_SEARCH, R.layout.community_search_item)
        addItemType(CommunityItem.COMMUNITY_TAG, R.layout.community_item_tag)
        addItemType(CommunityItem.COMMUNITY_GROUP_TAG, R.layout.community_item_group_tag)
        addItemType(CommunityItem.COMMUNITY_DASHBOARD_TITLE, R.layout.community_item_dashboard_title)
        addItemType(CommunityItem.COMMUNITY_DASHBOARD_ITEM_EMPTY, R.layout.community_item_dashboard_empty)
        addItemType(CommunityItem.COMMUNITY_DASHBOARD_MEMBER_RANKING, R.layout.community_item_dashboard_ranking)
        addItemType(CommunityItem.COMMUNITY_DASHBOARD_RANKGROUPS, R.layout.community_item_dashboard_group_ranking)
        addItemType(CommunityItem.COMMUNITY_DASHBOARD_CAMPAIGN, R.layout.community_item_dashboard_campaign)
        addItemType(CommunityItem.COMMUNITY_DASHBOARD_CAMPAIGN_ITEM, R.layout.community_item_dashboard_campaign_item)
        addItemType(CommunityItem.COMMUNITY_DASHBOARD_CHALLENGE, R.layout.community_item_dashboard_challenge)
        addItemType(CommunityItem.COMMUNITY_DASHBOARD_CHALLENGE_ITEM, R.layout.community_item_dashboard_challenge_item)
        addItemType(CommunityItem.COMMUNITY_BOARD_IMAGE, R.layout.community_item_board_image_item)
        addItemType(CommunityItem.COMMUNITY_BOARD_REPLY, R.layout.community_item_board_reply)
        addItemType(CommunityItem.COMMUNITY_NOTICES, R.layout.com_new_item_notices)
        addItemType(CommunityItem.COMMUNITY_RANKING, R.layout.ranking_item)
        addItemType(CommunityItem.COMMUNITY_GROUP, R.layout.group_item)
        addItemType(CommunityItem.COMMUNITY_GROUP_LIST, R.layout.community_group_item)
        addItemType(CommunityItem.COMMUNITY_MEMBER, R.layout.member_item)
        addItemType(CommunityItem.COMMUNITY_PENDING_MEMBER, R.layout.panding_member_item)
        addItemType(CommunityItem.BLANK_0, R.layout.item_blank_0)
        addItemType(CommunityItem.COMMUNITY_IMAGE, R.layout.community_item_image)
        addItemType(CommunityItem.COMMUNITY_TEXT, R.layout.community_item_text)
        addItemType(CommunityItem.COMMUNITY_RANKING_GO_OFFICIAL, R.layout.community_item_ranking_go_official)
        addItemType(CommunityItem.COMMUNITY_RANKING_BANNER, R.layout.community_item_ranking_banner)
        addItemType(CommunityItem.COMMUNITY_NEW_GUIDE, R.layout.com_new_item_community_guide_list)
        addItemType(CommunityItem.COMMUNITY_NEW_GUIDE_ITEM, R.layout.com_new_item_community_guide)
        addItemType(CommunityItem.COMMUNITY_NEW_COMMUNITY_MINE_LIST, R.layout.com_new_item_community_list_title)
        addItemType(CommunityItem.COMMUNITY_NEW_COMMUNITY_MINE_SIMPLE, R.layout.com_new_item_community_mine_simple)
        addItemType(CommunityItem.COMMUNITY_NEW_COMMUNITY_MINE_POSTS, R.layout.com_new_item_community_mine_posts)
        addItemType(CommunityItem.COMMUNITY_NEW_COMMUNITY_NONE, R.layout.com_new_item_community_none)
        addItemType(CommunityItem.COMMUNITY_NEW_COMMUNITY_SHOW_MORE, R.layout.com_new_item_community_list_more)
        addItemType(CommunityItem.COMMUNITY_NEW_COMMUNITY_RECOMMENDED_TITLE, R.layout.com_new_item_community_list_title_only)
        addItemType(CommunityItem.COMMUNITY_NEW_COMMUNITY_RECOMMENDED, R.layout.com_new_item_community_recommend)
        addItemType(CommunityItem.COMMUNITY_NEW_COMMUNITY_LIST_FOOTER, R.layout.com_new_item_community_list_footer)
        addItemType(CommunityItem.COMMUNITY_NEW_BOARD_POST, R.layout.com_new_item_board_post)
        addItemType(CommunityItem.COMMUNITY_NEW_BOARD_POST_EMPTY, R.layout.com_new_item_community_posts_none)
        addItemType(CommunityItem.COMMUNITY_NEW_BOARD_POST_EMPTY_MINE, R.layout.com_new_item_community_post_none_mine)
        addItemType(CommunityItem.COMMUNITY_NEW_BOARD_NOTICE, R.layout.com_new_item_board_notice_list)
        addItemType(CommunityItem.COMMUNITY_NEW_BOARD_NOTICE_ITEM, R.layout.com_new_item_board_notice)
        addItemType(CommunityItem.COMMUNITY_NEW_BOARD_NOTICE_EMPTY, R.layout.com_new_item_board_item_empty)
        addItemType(CommunityItem.COMMUNITY_NEW_BOARD_CHALLENGE, R.layout.community_item_dashboard_challenge)
        addItemType(CommunityItem.COMMUNITY_NEW_BOARD_PROGRAM, R.layout.com_new_item_board_program)
        addItemType(CommunityItem.COMMUNITY_JOIN_INFO, R.layout.com_new_item_join_info)
        addItemType(CommunityItem.COMMUNITY_JOIN_GROUP, R.layout.com_new_item_join_spinner)
        addItemType(CommunityItem.COMMUNITY_JOIN_ALIAS, R.layout.com_new_item_join_alias)
        addItemType(CommunityItem.COMMUNITY_JOIN_FORM, R.layout.com_new_item_join_form)
        addItemType(CommunityItem.COMMUNITY_JOIN_MESSAGE, R.layout.com_new_item_join_form)
        addItemType(CommunityItem.COMMUNITY_JOIN_AUTHCODE, R.layout.com_new_item_join_code_form)
        addItemType(CommunityItem.COMMUNITY_NEW_BOARD_POST_GONE, R.layout.com_new_item_community_posts_gone)
        addItemType(CommunityItem.COMMUNITY_JOIN_TERMS, R.layout.com_new_item_join_term)
    }

    /**
     * Loads the medium-weight font through ResourcesCompat. The result can be null, and callers
     * pass it to setTypeface unchecked.
     */
    private fun getMediumTypeface(context: Context): Typeface? {
        return ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_medium)
    }

    /**
     * Picks the column count of the my-community grid from its first child's type.
     * COMMUNITY_NEW_COMMUNITY_MINE_SIMPLE gives 2; every other type, including
     * COMMUNITY_NEW_COMMUNITY_MINE_POSTS, gives 1.
     */
    private fun getSpanCount(item: CommunityItem): Int {
        var ret = 1
        val itemType = item.itemType
        if (itemType == CommunityItem.COMMUNITY_NEW_COMMUNITY_MINE_POSTS) {
            ret = 1
        } else if (itemType == CommunityItem.COMMUNITY_NEW_COMMUNITY_MINE_SIMPLE) {
            ret = 2
        }
        return ret
    }

    /**
     * Builds a nested adapter of this same class over the given items and shares this adapter's
     * activity. It uses the alpha fade-in load animation, played only the first time each row
     * appears.
     */
    private fun getSubAdapter(list: List<CommunityItem>): CommunityAdapter {
        val adapter = CommunityAdapter(activity)
        adapter.addData(list)
        adapter.isFirstOnly(true)
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        return adapter
    }

    /**
     * Re-anchors the top edge of currentId to the bottom edge of targetViewId, with a dp margin
     * converted to pixels. The set is cloned from the live layout first, so every other constraint
     * is kept. The old TOP constraint is cleared so that only the new anchor applies. Example:
     * 12dp on a screen where convertDpToPixel maps 1dp to 3px gives a 36px gap.
     */
    private fun resetConstraint(constraintLayout: ConstraintLayout, @IdRes currentId: Int, @IdRes targetViewId: Int, viewHeightInDp: Float) {
        val constraintSet = ConstraintSet()
        val viewHeight = WalkOnUtils.convertDpToPixel(viewHeightInDp, mContext).toInt()
        constraintSet.clone(constraintLayout)
        constraintSet.clear(currentId, ConstraintSet.TOP)
        constraintSet.connect(currentId, ConstraintSet.TOP, targetViewId, ConstraintSet.BOTTOM, viewHeight)
        constraintSet.applyTo(constraintLayout)
    }

    /**
     * Campaign carousel page: only the image, with corners of 11dp converted to pixels.
     */
    private fun setCampaignItem(helper: BaseViewHolder, item: CommunityItem) {
        val image = helper.getView<ImageView>(R.id.challenge)
        WalkOnV2Util.loadImage(mContext, image, item.imagePath, WalkOnUtils.convertDpToPixel(11.0f, mContext).toInt())
    }

    /**
     * Challenge carousel page: a square rounded image plus date and title, with the date in the
     * medium font.
     */
    private fun setChallengeItem(helper: BaseViewHolder, item: CommunityItem) {
        val image = helper.getView<ImageView>(R.id.challenge)
        WalkOnV2Util.loadImageForceSquareRounded(mContext, image, item.imagePath, WalkOnUtils.convertDpToPixel(11.0f, mContext).toInt())
        helper.setTypeface(R.id.date, getMediumTypeface(mContext))
        helper.setText(R.id.date, item.date)
        helper.setText(R.id.title, item.title)
    }

    /**
     * Fills the empty-state card of a board section, with the choice made by item.type. Types 100,
     * 101 and 102 each set a fixed title, and only 102 keeps the button layout and becomes a tap
     * target. In all three cases the guide text is pinned 20dp below the top of infoLayout. Any
     * other type only has its click listener cleared.
     */
    private fun setCommunityBoardEmptyItems(helper: BaseViewHolder, item: CommunityItem) {
        val constraintSet = ConstraintSet()

        val marginSize = WalkOnUtils.convertDpToPixel(20f, mContext).toInt()

        val boardInfoGuideText = helper.getView<View>(R.id.guideTextLayout)
        val boardInfoLayout = helper.getView<ConstraintLayout>(R.id.infoLayout)

        val designType = item.type

        // Cleared first so that a recycled card once bound as type 102 stops forwarding taps after
        // being rebound as another type.
        boardInfoLayout.setOnClickListener(null)
        // In this view holder, setGone(id, true) makes the view VISIBLE and false makes it GONE.
        // So type 100 hides the icon and the button layout, while 101 shows the icon.
        if (designType == 100) {
            helper.setGone(R.id.icon, false)
            helper.setText(R.id.title, "공지사항이 없습니다.")
            helper.setGone(R.id.buttonLayout, false)

            constraintSet.clone(boardInfoLayout)
            constraintSet.clear(boardInfoGuideText.id, ConstraintSet.TOP)
            constraintSet.connect(boardInfoGuideText.id, ConstraintSet.TOP, boardInfoLayout.id, ConstraintSet.TOP, marginSize)
            constraintSet.applyTo(boardInfoLayout)

        } else if (designType == 101) {
            helper.setGone(R.id.icon, true)
            helper.setText(R.id.title, "진행중인 챌린지가 없습니다.")
            helper.setGone(R.id.buttonLayout, false)

            constraintSet.clone(boardInfoLayout)
            constraintSet.clear(boardInfoGuideText.id, ConstraintSet.TOP)
            constraintSet.connect(boardInfoGuideText.id, ConstraintSet.TOP, boardInfoLayout.id, ConstraintSet.TOP, marginSize)
            constraintSet.applyTo(boardInfoLayout)

        } else if (designType == 102) {
            helper.setGone(R.id.icon, true)
            helper.setText(R.id.title, "진행중인 프로그램이 없습니다.")
            helper.setGone(R.id.buttonLayout, true)

            // Type 102 also drops the guide text's bottom constraint, leaving the text held only
            // by its top anchor at the 20dp margin.
            constraintSet.clone(boardInfoLayout)
            constraintSet.clear(boardInfoGuideText.id, ConstraintSet.TOP)
            constraintSet.clear(boardInfoGuideText.id, ConstraintSet.BOTTOM)
            constraintSet.connect(boardInfoGuideText.id, ConstraintSet.TOP, boardInfoLayout.id, ConstraintSet.TOP, marginSize)
            constraintSet.applyTo(boardInfoLayout)

            // Only the type 102 card is clickable. Its tap reaches onItemChildClickListener with
            // infoLayout as the view and this row's adapter position.
            boardInfoLayout.setOnClickListener {
                onItemChildClickListener?.onItemChildClick(this, boardInfoLayout, helper.adapterPosition)
            }
        }
    }

    /**
     * Binds a horizontal strip of notices with a go_list link. The strip is a nested adapter over
     * item.subItem, and its item taps are forwarded outward.
     */
    private fun setCommunityBoardNotice(helper: BaseViewHolder, item: CommunityItem) {
        val allNoticeLayout = helper.getView<View>(R.id.go_list)
        allNoticeLayout.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, allNoticeLayout, helper.adapterPosition)
        }

        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        val adapter = getSubAdapter(item.subItem)
        recyclerView.adapter = adapter

        recyclerView.layoutManager = layoutManager

        // A recycled RecyclerView keeps its decorations across binds, so they are removed before
        // one is added. Without this loop each rebind would add another layer of spacing.
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(RecyclerDecoration(mContext.resources.getDimensionPixelSize(R.dimen.pt_60),
                mContext.resources.getDimensionPixelSize(R.dimen.pt_30), 0, mContext.resources.getDimensionPixelSize(R.dimen.pt_60)))

        // Inner taps reach the outer child-click listener with a throwaway view whose id is
        // boardNoticeItem. The adapter passed is the inner one, and the position is the index
        // inside item.subItem, not this row's position.
        adapter.setOnItemClickListener { _, _, position ->
            val tempView = View(mContext)
            tempView.id = R.id.boardNoticeItem
            onItemChildClickListener?.onItemChildClick(adapter, tempView, position)
        }
    }

    /**
     * Notice row in the strip. When isItemVisible is set, the title gets a fixed prefix whose
     * first four characters are coloured clear_blue: the three-character prefix and the space
     * after it. The title is also limited to two lines ending in an ellipsis.
     */
    private fun setCommunityBoardNoticeItems(helper: BaseViewHolder, item: CommunityItem) {
        val blueColor = mContext.resources.getColor(R.color.clear_blue, null)
        val titleTextView = helper.getView<TextView>(R.id.title)
        if (item.isItemVisible) {
            val titleText = item.title
            val spannableString = SpannableString("고정글 $titleText")
            spannableString.setSpan(ForegroundColorSpan(blueColor), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            titleTextView.text = spannableString
            titleTextView.setMaxLines(2)
            titleTextView.setEllipsize(TextUtils.TruncateAt.END)
        } else {
            helper.setText(R.id.title, item.title)
        }
        helper.setText(R.id.description, item.description)
        helper.setText(R.id.date, item.date)
    }

    /**
     * Program row with a rounded image, date and title. The status label is VISIBLE only when
     * isItemVisible is true.
     */
    private fun setCommunityBoardProgramItems(helper: BaseViewHolder, item: CommunityItem) {
        val image = helper.getView<ImageView>(R.id.programImage)
        WalkOnV2Util.loadImageForceSquareRounded(mContext, image, item.imagePath, WalkOnUtils.convertDpToPixel(11.0f, mContext).toInt())

        val font = getMediumTypeface(mContext)
        helper.setTypeface(R.id.date, font)
        helper.setTypeface(R.id.status, font)
        helper.setText(R.id.date, item.date)
        helper.setText(R.id.title, item.title)
        helper.setGone(R.id.status, item.isItemVisible)
    }

    /**
     * Campaign carousel: a ViewPager2 whose pages are built from item.challenges. Each challenge
     * becomes a COMMUNITY_DASHBOARD_CAMPAIGN_ITEM carrying just the image URL. item.challenges
     * must be non-null, since the !! throws otherwise.
     */
    private fun setCommunityCampaign(helper: BaseViewHolder, item: CommunityItem) {
        val pager = helper.getView<ViewPager2>(R.id.pager)
        // With clipping off on the pager and every page kept alive, neighbouring pages are drawn
        // beside the current one once the transformer shifts them inward. offscreenPageLimit is
        // set to the number of challenges. An empty list gives 0, which ViewPager2 rejects with
        // IllegalArgumentException, so at least one challenge is needed.
        pager.clipToPadding = false
        pager.clipChildren = false
        pager.offscreenPageLimit = item.challenges!!.size

        pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        (pager.getChildAt(0) as RecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
        (pager.getChildAt(0) as RecyclerView).isNestedScrollingEnabled = false

        // px is the gap between pages and offsetPx is how far each neighbour peeks in. Both are
        // whole pixels read from dimension resources.
        val px = mContext.resources.getDimensionPixelOffset(R.dimen.communityChallengePageMargin)
        val offsetPx = mContext.resources.getDimensionPixelOffset(R.dimen.communityChallengeOffset)
        // Shifts each page against its position by twice the peek plus the gap. Example: with
        // offsetPx 20 and px 10, myOffset is 50. The page at position 1 then moves 50px toward the
        // start and the one at -1 moves 50px toward the end. In RTL layouts the sign is flipped,
        // and a vertical pager uses translationY instead.
        pager.setPageTransformer { page, position ->
            val myOffset = offsetPx * 2 + px

            // A page's parent is the pager's internal RecyclerView, and that view's parent is the
            // ViewPager2 itself.
            val v = page.parent.parent as ViewPager2
            val offset = position * -myOffset
            if (v.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                if (ViewCompat.getLayoutDirection(v) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    page.translationX = -offset
                } else {
                    page.translationX = offset
                }
            } else {
                page.translationY = offset
            }
        }

        val listData: MutableList<CommunityItem> = ArrayList()
        for (challenges in item.challenges!!) {
            val tempItem = CommunityItem(CommunityItem.COMMUNITY_DASHBOARD_CAMPAIGN_ITEM)
            tempItem.imagePath = challenges.imageUrl
            listData.add(tempItem)
        }
        val subAdapter = getSubAdapter(listData)
        // A tap on a campaign page reaches the outer child-click listener with a placeholder whose
        // id is campaign. The position is the page index, which matches the index in
        // item.challenges because the pages were built one per challenge, in order.
        subAdapter.setOnItemClickListener { _, _, position ->
            val tempView = View(mContext) // Dummy view to make the click listener work.
            tempView.id = R.id.campaign
            onItemChildClickListener?.onItemChildClick(this, tempView, position)
        }
        pager.adapter = subAdapter
    }

    /**
     * Challenge carousel with a page counter. It registers a page-change callback only when there
     * is more than one page.
     */
    private fun setCommunityChallenge(helper: BaseViewHolder, item: CommunityItem) {
        val pager = helper.getView<ViewPager2>(R.id.pager)
        // A new Handler on the binding thread's looper is made on every bind. The page callback
        // and the touch listener below share it.
        val handler = Handler()

        pager.clipToPadding = false
        pager.clipChildren = false
        // The page-limit rule described for the campaign pager applies here to item.subItem: at
        // least one page is required.
        pager.offscreenPageLimit = item.subItem.size

        pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        (pager.getChildAt(0) as RecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
        (pager.getChildAt(0) as RecyclerView).isNestedScrollingEnabled = false

        val px = mContext.resources.getDimensionPixelOffset(R.dimen.communityChallengePageMargin)
        val offsetPx = mContext.resources.getDimensionPixelOffset(R.dimen.communityChallengeOffset)
        pager.setPageTransformer { page, position ->
            val myOffset = offsetPx * 2 + px

            val v = page.parent.parent as ViewPager2
            val offset = position * -myOffset
            if (v.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                if (ViewCompat.getLayoutDirection(v) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    page.translationX = -offset
                } else {
                    page.translationX = offset
                }
            } else {
                page.translationY = offset
            }
        }
        // The previous callback is kept in the pager's tag under R.id.pager. Unregistering it
        // before registering a new one keeps a recycled pager from running callbacks for an item
        // it no longer shows. Any exception in this block is swallowed, which leaves the carousel
        // without the callback or the touch handling.
        try {
            (pager.getTag(R.id.pager) as? ViewPager2.OnPageChangeCallback)?.let { pager.unregisterOnPageChangeCallback(it) }
            pager.setTag(R.id.pager, null)
            // A single page needs no callback, so the tag stays null and nothing is registered.
            if (item.subItem.size > 1) {
                val pageCallback = ChallengePageChangeCallback(helper, pager, handler, item)
                pager.registerOnPageChangeCallback(pageCallback)
                pager.setTag(R.id.pager, pageCallback)
            }
            // A touch on the pager's inner RecyclerView sets item.isItemVisible and removes
            // messages with what 0 from the handler. Returning false leaves the touch to the
            // RecyclerView, so swiping still works.
            pager.getChildAt(0).setOnTouchListener { _, _ ->
                item.isItemVisible = true
                handler.removeMessages(0)
                false
            }
        } catch (ignored: Exception) {
        }

        val subAdapter = CommunityAdapter(activity)
        val font = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)
        // The counter starts at the first page of N. With three sub-items it reads 1 and " / 3".
        helper.setText(R.id.current, "1")
        helper.setText(R.id.all, " / " + item.subItem.size)
        helper.setTypeface(R.id.current, font)
        helper.setTypeface(R.id.all, font)
        helper.setText(R.id.title, item.title)

        subAdapter.addData(item.subItem)
        subAdapter.isFirstOnly(true)
        subAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        // The placeholder's id tells the listener what kind of page was tapped: challenge for
        // challenge items, program for program items, and info for anything else. The position is
        // the index within item.subItem.
        subAdapter.setOnItemClickListener { _, _, position ->
            val tempView = View(mContext) // Dummy view to make the click listener work.
            val itemViewType = item.subItem[position].itemType
            if (itemViewType == CommunityItem.COMMUNITY_DASHBOARD_CHALLENGE_ITEM) {
                tempView.id = R.id.challenge
            } else if (itemViewType == CommunityItem.COMMUNITY_NEW_BOARD_PROGRAM) {
                tempView.id = R.id.program
            } else {
                tempView.id = R.id.info
            }
            onItemChildClickListener?.onItemChildClick(this, tempView, position)
        }
        pager.adapter = subAdapter
        // The nested adapter is also kept on the item, where setCommunityFriend-style binders read
        // communityAdapter back.
        item.communityAdapter = subAdapter
    }

    /**
     * Fills the top-three podium and the viewer's own rank. All three slots start INVISIBLE, which
     * keeps their space, and as many are revealed as there are members. With two members, gold and
     * silver show and bronze stays invisible. A member whose isPrivate equals 1 gets the default
     * profile path and the hidden-name string instead of their own.
     */
    private fun setCommunityDashBoardMemberRanking(helper: BaseViewHolder, item: CommunityItem) {
        val goldRank = helper.getView<View>(R.id.gold_rank_layout)
        val goldProfile = helper.getView<ImageView>(R.id.gold_profile)
        val goldName = helper.getView<TextView>(R.id.gold_name)

        val silverRank = helper.getView<View>(R.id.silver_rank_layout)
        val silverProfile = helper.getView<ImageView>(R.id.silver_profile)
        val silverName = helper.getView<TextView>(R.id.silver_name)

        val bronzeRank = helper.getView<View>(R.id.bronze_rank_layout)
        val bronzeProfile = helper.getView<ImageView>(R.id.bronze_profile)
        val bronzeName = helper.getView<TextView>(R.id.bronze_name)

        goldRank.visibility = View.INVISIBLE
        silverRank.visibility = View.INVISIBLE
        bronzeRank.visibility = View.INVISIBLE

        val myProfile = helper.getView<ImageView>(R.id.my_image)
        WalkOnV2Util.loadMyProfileImage(mContext, myProfile, 17f)
        // The rank reads a question mark until a rank above zero arrives. A rank of 0 or less, a
        // null userRank or a null memberStatRanks all leave the question mark.
        helper.setText(R.id.my_rank, "?")
        helper.setTypeface(R.id.my_rank, ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium))
        helper.setTypeface(R.id.my_rank_text, ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium))

        val memberStatRanks = item.memberStatRanks
        if (null != memberStatRanks) {
            if (null != memberStatRanks.userRank) {

                if (memberStatRanks.userRank.rank > 0) {
                    helper.setText(R.id.my_rank, memberStatRanks.userRank.rank.toString())
                }
            }
        }

        // Uses the string cached at construction, or reads it from mContext when no activity was
        // given.
        val anonymous = hiddenUserName ?: mContext.getString(R.string.profile_hidden)

        if (null != memberStatRanks) {
            if (null != memberStatRanks.members) {
                if (memberStatRanks.members.size > 0) {
                    goldRank.visibility = View.VISIBLE
                    val profileImage = if (memberStatRanks.members[0].isPrivate == 1) "/user/profile/default/" else memberStatRanks.members[0].profile
                    WalkOnV2Util.loadImage(mContext, goldProfile, profileImage, WalkOnUtils.convertDpToPixel(17f, mContext).toInt())
                    goldName.text = if (memberStatRanks.members[0].isPrivate == 1) anonymous else memberStatRanks.members[0].name
                }
                if (memberStatRanks.members.size > 1) {
                    silverRank.visibility = View.VISIBLE
                    val profileImage = if (memberStatRanks.members[1].isPrivate == 1) "/user/profile/default/" else memberStatRanks.members[1].profile
                    WalkOnV2Util.loadImage(mContext, silverProfile, profileImage, WalkOnUtils.convertDpToPixel(17f, mContext).toInt())
                    silverName.text = if (memberStatRanks.members[1].isPrivate == 1) anonymous else memberStatRanks.members[1].name
                }
                if (memberStatRanks.members.size > 2) {
                    bronzeRank.visibility = View.VISIBLE
                    val profileImage = if (memberStatRanks.members[2].isPrivate == 1) "/user/profile/default/" else memberStatRanks.members[2].profile
                    WalkOnV2Util.loadImage(mContext, bronzeProfile, profileImage, WalkOnUtils.convertDpToPixel(17f, mContext).toInt())
                    bronzeName.text = if (memberStatRanks.members[2].isPrivate == 1) anonymous else memberStatRanks.members[2].name
                }
            }
        }
    }

    /**
     * Horizontal strip of group tags. Each rank group becomes a COMMUNITY_GROUP_TAG item carrying
     * only its name, and setCommunityGroupTag then styles the first three by position.
     */
    private fun setCommunityDashBoardRankGroup(helper: BaseViewHolder, item: CommunityItem) {
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(mContext)

        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager

        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(RecyclerDecoration(mContext.resources.getDimensionPixelSize(R.dimen.pt_60),
                mContext.resources.getDimensionPixelSize(R.dimen.pt_30), 0, mContext.resources.getDimensionPixelSize(R.dimen.pt_60)))

        val adapter = CommunityAdapter(activity)
        val listData: MutableList<CommunityItem> = ArrayList()

        for (rankGroups in item.rankGroups) {
            val communityItem = CommunityItem(CommunityItem.COMMUNITY_GROUP_TAG)
            communityItem.title = rankGroups.name
            listData.add(communityItem)
        }

        adapter.addData(listData)
        adapter.isFirstOnly(true)
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        recyclerView.adapter = adapter
    }

    /**
     * Friends strip with two modes. With no friends, the go link is hidden and a plain horizontal
     * layout with wide side spacing is used. With friends, it uses PeekingLinearLayoutManager
     * built with 4.5f and zero line spacing, and narrower spacing. The nested adapter is made once
     * and cached on item.communityAdapter, so later binds of the same item reuse it instead of
     * rebuilding it.
     */
    private fun setCommunityFriend(helper: BaseViewHolder, item: CommunityItem) {
        val recyclerView = helper.getView<RecyclerView>(R.id.attend_recyclerView)
        val updateButton = helper.getView<View>(R.id.update)
        val lineSpacing = WalkOnUtils.convertDpToPixel(0f, mContext)
        val widthHelper = PeekingLinearLayoutManager(mContext, 4.5f, lineSpacing)
        widthHelper.orientation = LinearLayoutManager.HORIZONTAL

        // Cleared before either branch adds its decoration, so spacing does not pile up on a
        // recycled row.
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }

        if (item.subItem.isEmpty()) {
            // setVisible hides with INVISIBLE, so the go text and arrow keep their space in the
            // empty mode.
            helper.setVisible(R.id.go_text, false)
            helper.setVisible(R.id.go, false)

            val linearLayoutManager = LinearLayoutManager(mContext)
            linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = linearLayoutManager

            val spanLeft = mContext.resources.getDimensionPixelSize(R.dimen.pt_60)
            val spanTop = mContext.resources.getDimensionPixelSize(R.dimen.pt_30)
            val spanRight = mContext.resources.getDimensionPixelSize(R.dimen.pt_60)

            val decoration = RecyclerDecoration(
                    spanLeft, spanTop,
                    0, spanRight)

            recyclerView.addItemDecoration(decoration)
        } else {
            helper.setVisible(R.id.go_text, true)
            helper.setVisible(R.id.go, true)

            recyclerView.layoutManager = widthHelper
            val spanLeft = mContext.resources.getDimensionPixelSize(R.dimen.pt_30)
            val spanTop = mContext.resources.getDimensionPixelSize(R.dimen.pt_30)

            recyclerView.addItemDecoration(
                    RecyclerDecoration(
                            spanLeft,
                            0, 0, spanTop)
            )
        }

        if (item.communityAdapter != null) {
            recyclerView.adapter = item.communityAdapter
        } else {
            val adapter = CommunityAdapter(activity)

            adapter.addData(item.subItem)
            adapter.isFirstOnly(true)
            adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)

            // The empty view is inflated against the inner RecyclerView without being attached to
            // it. The nested adapter shows it when it has no rows. Tapping it sends the same
            // update click as the update button.
            val emptyView = mLayoutInflater.inflate(R.layout.community_empty_friend, recyclerView, false)
            adapter.setEmptyView(emptyView)

            recyclerView.adapter = adapter

            item.communityAdapter = adapter

            adapter.getEmptyView().setOnClickListener {
                val tempView = View(mContext) // Dummy view to make the click listener work.
                tempView.id = R.id.update
                onItemChildClickListener?.onItemChildClick(this, tempView, helper.adapterPosition)
            }

        }

        // Set on every bind, including binds that reuse the cached adapter, so the update button
        // always forwards a placeholder with id update.
        updateButton.setOnClickListener {
            val tempView = View(mContext) // Dummy view to make the click listener work.
            tempView.id = R.id.update
            onItemChildClickListener?.onItemChildClick(this, tempView, helper.adapterPosition)
        }
    }

    /**
     * Friend cell. When isItemVisible is false, the friend is shown as private: the is_private
     * marker appears, and steps and time are blanked so that a recycled cell does not keep another
     * friend's numbers.
     */
    private fun setCommunityFriendItem(helper: BaseViewHolder, item: CommunityItem) {
        val image = helper.getView<ImageView>(R.id.image)

        WalkOnV2Util.loadImage(mContext, image, item.imagePath, WalkOnUtils.convertDpToPixel(20f, mContext).toInt())
        helper.setText(R.id.name, item.title)
        helper.setGone(R.id.is_private, !item.isItemVisible)
        helper.setTypeface(R.id.step, ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium))
        helper.setTypeface(R.id.time, ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular))
        if (item.isItemVisible) {
            helper.setText(R.id.step, item.steps)
            helper.setText(R.id.time, item.date)
        } else {
            helper.setText(R.id.step, "")
            helper.setText(R.id.time, "")
        }

        // Tapping the picture opens that user's profile through WalkOnV2Util.loadUserProfile with
        // item.id. Nothing happens when the adapter was built without an activity.
        image.setOnClickListener {
            if (null != activity) {
                WalkOnV2Util.loadUserProfile(activity, item.id, 0, null)
            }
        }
    }

    /**
     * Selectable friend row whose check state lives in item.isItemVisible. Tapping anywhere on
     * check_layout toggles the box.
     */
    private fun setCommunityFriendList(helper: BaseViewHolder, item: CommunityItem) {
        val image = helper.getView<ImageView>(R.id.profile_image)
        val check = helper.getView<CheckBox>(R.id.check)
        val checkLayout = helper.getView<View>(R.id.check_layout)

        WalkOnV2Util.loadImage(mContext, image, item.imagePath, WalkOnUtils.convertDpToPixel(17f, mContext).toInt())

        checkLayout.setOnClickListener { check.toggle() }
        // The listener is replaced before isChecked is set. On a recycled row the old listener
        // still points to the previous item, so setting isChecked first would write this row's
        // state into that item.
        check.setOnCheckedChangeListener { _, isChecked -> item.isItemVisible = isChecked }
        check.isChecked = item.isItemVisible
        helper.setText(R.id.name, item.title)
    }

    /**
     * Positions 0, 1 and 2 get their own start drawables, and every later position has its
     * drawable cleared so a recycled view does not keep one from the top three. The position is
     * counted within the strip's nested adapter, so the first three entries of item.rankGroups get
     * them.
     */
    private fun setCommunityGroupTag(helper: BaseViewHolder, item: CommunityItem) {
        val tag = helper.getView<TextView>(R.id.tag)
        val position = helper.adapterPosition

        when (position) {
            0 -> {
                tag.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourcesCompat.getDrawable(mContext.resources, R.drawable.tag_group_background_1, mContext.theme), null, null, null)
            }
            1 -> {
                tag.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourcesCompat.getDrawable(mContext.resources, R.drawable.tag_group_background_2, mContext.theme), null, null, null)
            }
            2 -> {
                tag.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourcesCompat.getDrawable(mContext.resources, R.drawable.tag_group_background_3, mContext.theme), null, null, null)
            }
            else -> tag.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
        tag.text = item.title
    }

    /**
     * Builds the tag, a space and the title, with the tag greyed. For a four-character tag the
     * span covers 0 to 4, and the space and title keep the default colour. Type 0 picks the
     * default tag string; any other type picks the alias tag. The text is written only when
     * isItemVisible is true.
     */
    private fun setCommunityJoinAlias(helper: BaseViewHolder, item: CommunityItem) {
        val tag: String = if (item.type == 0)
            mContext.getString(R.string.community_alias_join_tag_default)
        else
            mContext.getString(R.string.community_alias_join_tag_alias)

        val title = StringBuilder(tag)
                .append(" ")
                .append(item.title)

        val aliasText = SpannableString(title)
        val color = ResourcesCompat.getColor(mContext.resources, R.color.warm_grey, null)
        aliasText.setSpan(ForegroundColorSpan(color), 0, tag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val aliasView = helper.getView<TextView>(R.id.aliasSpinner)

        if (item.isItemVisible) {
            aliasView.text = aliasText
            aliasView.setSingleLine(true)
            aliasView.ellipsize = TextUtils.TruncateAt.END
        }

        // Taps go to onItemClickListener, not the child-click listener, with aliasSpinner as the
        // view.
        aliasView.setOnClickListener { onItemClickListener?.onItemClick(this, aliasView, helper.adapterPosition) }
    }

    /**
     * Shared binder for the join form, message and auth-code rows. It sets the title, a hint taken
     * from subTitle, and a JoinFormTextWatcher bound to this item.
     */
    private fun setCommunityJoinFormData(helper: BaseViewHolder, item: CommunityItem) {
        helper.setText(R.id.title, item.title)

        val editView = helper.getView<AppCompatEditText>(R.id.data)
        editView.hint = item.subTitle

        (editView.getTag(R.id.data) as? TextWatcher)?.let { editView.removeTextChangedListener(it) }
        // The previous watcher is kept in the view's tag under R.id.data and is removed first.
        // Without that, a recycled field would keep feeding typed text to every item it had been
        // bound to before.
        val formWatcher = JoinFormTextWatcher(item)
        editView.addTextChangedListener(formWatcher)
        editView.setTag(R.id.data, formWatcher)

        // The action is not checked, so returning true for KEYCODE_ENTER consumes both its down
        // and up events. The Enter key event therefore never reaches the field, while other keys
        // pass through.
        editView.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_ENTER }
    }

    /**
     * Binds only when the item carries a spinner adapter. The listener is given the item and the
     * spinner before the adapter is attached. With a null adapter the spinner keeps whatever it
     * had.
     */
    private fun setCommunityJoinGroup(helper: BaseViewHolder, item: CommunityItem) {
        val adapter = item.spinnerAdapter

        if (null != adapter) {
            val aliasSpinner = helper.getView<SpinnerTextView<*>>(R.id.spinner)
            adapter.setListener(SpinnerListener(item, aliasSpinner))
            aliasSpinner.setAdapter(adapter)
        }
    }

    /**
     * Header of the join page. The flags map straight onto setGone: official, private and
     * authToCode each show their badge or layout when true. The divider after the member count
     * shows when the community is private or needs a code. The location layout and its divider
     * show when isItemVisible is true. The image is loaded only when imagePath is non-empty.
     */
    private fun setCommunityJoinInfo(helper: BaseViewHolder, item: CommunityItem) {
        val icon = helper.getView<ImageView>(R.id.community_image)

        val typeface = getMediumTypeface(mContext)

        if (!item.imagePath.isNullOrEmpty()) {
            WalkOnV2Util.loadImageForceSquareRounded(mContext, icon, item.imagePath, WalkOnUtils.convertDpToPixel(25f, mContext).toInt())
        }

        helper.setText(R.id.creator_name, item.subTitle)
        helper.setText(R.id.community_name, item.title)
        helper.setText(R.id.community_desc, item.desc)
        helper.setText(R.id.memberCount, item.countText)
        helper.setGone(R.id.officialIcon, item.official)
        helper.setGone(R.id.protectedLayout, item.private)
        helper.setGone(R.id.dividerAfterMember, item.private || item.authToCode)

        helper.setTypeface(R.id.memberCount, typeface)
        helper.setTypeface(R.id.protectedText, typeface)
        helper.setTypeface(R.id.locationText, typeface)

        helper.setGone(R.id.authToCodeLayout, item.authToCode)
        helper.setTypeface(R.id.authToCodeText, typeface)

        helper.setGone(R.id.locationLayout, item.isItemVisible)
        helper.setGone(R.id.dividerAfterProtected, item.isItemVisible)

        val locationIcon = helper.getView<ImageView>(R.id.communityInfoLocation)
        // The location icon reports to onItemClickListener with the icon as the view.
        locationIcon.setOnClickListener {
            onItemClickListener?.onItemClick(this, locationIcon, helper.adapterPosition)
        }
    }

    /**
     * Both term links report to onItemClickListener with the tapped TextView, so the listener
     * tells them apart by view id.
     */
    private fun setCommunityJoinTerm(helper: BaseViewHolder, item: CommunityItem) {
        val communityTerms = helper.getView<TextView>(R.id.community_terms)
        val thirdPartyTermsInfo = helper.getView<TextView>(R.id.third_party_terms_info)

        communityTerms.setOnClickListener {
            onItemClickListener?.onItemClick(this, communityTerms, helper.adapterPosition)
        }

        thirdPartyTermsInfo.setOnClickListener {
            onItemClickListener?.onItemClick(this, thirdPartyTermsInfo, helper.adapterPosition)
        }

        val termsCheckBox = helper.getView<CheckBox>(R.id.agree_check)
        // The checkbox shows item.isChecked, and its changes are copied back to it.
        termsCheckBox.setOnCheckedChangeListener { _, isChecked ->
            item.isChecked = isChecked
        }
        // Set after the listener is replaced, so the write-back goes to this item and not to the
        // one a recycled row showed before.
        termsCheckBox.isChecked = item.isChecked
    }

    /**
     * The search and create buttons both report to onItemClickListener with the tapped view and
     * this row's position.
     */
    private fun setCommunityListFooter(helper: BaseViewHolder, item: CommunityItem) {
        val searchLayout = helper.getView<ConstraintLayout>(R.id.searchButton)
        searchLayout.setOnClickListener {
            onItemClickListener?.onItemClick(this, searchLayout, helper.adapterPosition)
        }
        val createButton = helper.getView<Button>(R.id.createButton)
        createButton.setOnClickListener {
            onItemClickListener?.onItemClick(this, createButton, helper.adapterPosition)
        }
    }

    /**
     * Binds one board post. The images, location, like and reply sections are first each shown or
     * hidden from the post, then adjusted for blocked and secret posts. Finally, the location and
     * like sections are re-anchored with resetConstraint to the lowest section above them that
     * exists. Nothing at all is bound when item.post is null.
     */
    private fun setCommunityPostItems(helper: BaseViewHolder, item: CommunityItem) {
        val profileImage = helper.getView<ImageView>(R.id.profileImage)
        val contentText = helper.getView<TextView>(R.id.content)
        val contentHiddenText = helper.getView<TextView>(R.id.contentHidden)

        val menuButton = helper.getView<ImageView>(R.id.menu)
        val locationContainer = helper.getView<ConstraintLayout>(R.id.place)
        val postContainer = helper.getView<ConstraintLayout>(R.id.postItem)

        val imagePager = helper.getView<ViewPager2>(R.id.imagesPager)
        val likeLayoutContainer = helper.getView<View>(R.id.likeLayout)
        val replyLayoutContainer = helper.getView<View>(R.id.replyLayout)
        helper.getView<View>(R.id.divider)

        val mediumTypeface = getMediumTypeface(mContext)

        val post = item.post

        if (post != null) {
            WalkOnV2Util.loadImage(mContext, profileImage, post.author.profile, WalkOnUtils.convertDpToPixel(17f, mContext).toInt())
            helper.setText(R.id.userName, post.author.name)
            helper.setText(R.id.time, WalkOnV2Util.getSummaryPeriod(post.timestampMs))
            helper.setText(R.id.tag, item.subDescription)
            helper.setTypeface(R.id.tag, mediumTypeface)

            val content = SpannableString(post.getContentText())

            // Linkify turns web, email, phone and map-address patterns into link spans in place on
            // the SpannableString. Any exception is ignored and the text shows without links.
            // WalkonLinkMovementMethod then handles taps on those spans.
            try {
                Linkify.addLinks(content, Linkify.ALL)
            } catch (ignored: Exception) {
            }

            contentText.setText(content)
            contentText.movementMethod = WalkonLinkMovementMethod.getInstance(mContext)

            // Remembered so that the blocked branch can restore the pager and the constraints at
            // the end can pick their anchor.
            var includeImages = false

            // Builds one COMMUNITY_BOARD_IMAGE item per URL, each carrying its index in idx.
            // offscreenPageLimit equals the image count, so at least one image is needed, which
            // the size check guarantees.
            if (post.getImageUrls().size > 0) {
                helper.setGone(R.id.imagesPager, true)

                imagePager.clipToPadding = false
                imagePager.clipChildren = false
                imagePager.offscreenPageLimit = post.getImageUrls().size

                imagePager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
                (imagePager.getChildAt(0) as RecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
                (imagePager.getChildAt(0) as RecyclerView).isNestedScrollingEnabled = false

                val listData: MutableList<CommunityItem> = ArrayList()
                for ((i, url) in post.getImageUrls().withIndex()) {
                    val tempItem = CommunityItem(CommunityItem.COMMUNITY_BOARD_IMAGE)
                    tempItem.imagePath = url
                    tempItem.idx = i
                    listData.add(tempItem)
                }
                val subAdapter = getSubAdapter(listData)
                // Tapping a page opens the overlay viewer at that page's index, through
                // WalkOnV2Util.loadOverlayImages with the full URL list.
                subAdapter.setOnItemClickListener { _, _, position ->
                    val urls = post.getImageUrls()
                    WalkOnV2Util.loadOverlayImages(mContext, imagePager, urls, position)
                }
                imagePager.adapter = subAdapter

                val imageIndicator = helper.getView<ScrollingPagerIndicator>(R.id.imagesPagerIndicator)

                // The dot indicator is attached and shown only for two or more images. A single
                // image hides it.
                if (post.getImageUrls().size > 1) {
                    imageIndicator.attachToPager(imagePager)
                    imageIndicator.visibility = View.VISIBLE
                } else {
                    imageIndicator.visibility = View.GONE
                }

                includeImages = true
            } else {
                helper.setGone(R.id.imagesPager, false)
                helper.setGone(R.id.imagesPagerIndicator, false)
            }

            var includeLocation = false

            // Location shows only when location and mapCardAddress are non-null and the address is
            // non-empty. A card with a title but an empty address stays GONE.
            if (null != post.location && null != post.location.mapCardAddress && post.location.mapCardAddress.isNotEmpty()) {
                locationContainer.visibility = View.VISIBLE
                helper.setText(R.id.locationName, post.location.mapCardTitle)
                helper.setText(R.id.locationDescription, post.location.mapCardAddress)
                includeLocation = true
            } else {
                locationContainer.visibility = View.GONE
            }

            helper.setChecked(R.id.likeCheckBox, post.islike)
            helper.setText(R.id.likeCount, post.like.toString())
            helper.setTypeface(R.id.likeText, mediumTypeface)
            helper.setTypeface(R.id.likeCount, mediumTypeface)

            helper.setText(R.id.replyCount, post.reply.toString())
            // At zero replies the count is INVISIBLE, which keeps its space, and the label
            // switches to the empty-state string. For 3 replies the count reads 3 next to the
            // regular label.
            helper.setText(R.id.replyText, if (post.reply > 0) mContext.getString(R.string.board_post_reply_text) else mContext.getString(R.string.board_post_reply_text_empty))
            helper.setVisible(R.id.replyCount, post.reply > 0)

            helper.setTypeface(R.id.replyText, mediumTypeface)
            helper.setTypeface(R.id.replyCount, mediumTypeface)

            // The divider is made INVISIBLE, not GONE, when isDividerHide is set, so the row
            // height stays the same.
            helper.setVisible(R.id.divider, !item.isDividerHide)

            // Blocked posts keep their text, in warm grey, but lose the images, indicator, like,
            // reply and location. The else branch restores only what this bind computed, so a
            // recycled row that was blocked before is reset to this post's sections.
            if (item.isPostBlocked) {
                helper.setTextColor(R.id.content, ResourcesCompat.getColor(mContext.resources, R.color.warm_grey, null))

                helper.setGone(R.id.imagesPager, false)
                helper.setGone(R.id.imagesPagerIndicator, false)
                likeLayoutContainer.visibility = View.GONE
                replyLayoutContainer.visibility = View.GONE
                locationContainer.visibility = View.GONE
            } else {
                helper.setTextColor(R.id.content, ResourcesCompat.getColor(mContext.resources, R.color.black, null))

                likeLayoutContainer.visibility = View.VISIBLE
                replyLayoutContainer.visibility = View.VISIBLE
                menuButton.visibility = View.VISIBLE

                // Images come back only if this post has them, and the indicator only for two or
                // more.
                if (includeImages) {
                    helper.setGone(R.id.imagesPager, true)
                    if (post.getImageUrls().size > 1) {
                        helper.setGone(R.id.imagesPagerIndicator, true)
                    } else {
                        helper.setGone(R.id.imagesPagerIndicator, false)
                    }
                }
                if (includeLocation) {
                    locationContainer.visibility = View.VISIBLE
                }

            }

            // Secret posts are compared with the walkon_id stored in PrefManager. For other users,
            // the content, images, place, like and reply are hidden and contentHidden is shown.
            // The author sees the content, with contentHidden also shown. Non-secret posts show
            // content and hide contentHidden. This runs after the blocked block, so it overrides
            // what that block restored.
            val myWalkOnId = PrefManager.getInstance().getString("walkon_id")
            if (post.isSecret) {
                if (myWalkOnId != post.author.id) {
                    helper.setGone(R.id.imagesPager, false)
                    helper.setGone(R.id.place, false)
                    contentText.visibility = View.GONE
                    helper.setGone(R.id.contentHidden, true)
                    helper.setGone(R.id.likeLayout, false)
                    helper.setGone(R.id.replyLayout, false)
                } else {
                    contentText.visibility = View.VISIBLE
                    helper.setGone(R.id.contentHidden, true)
                }
            } else {
                helper.setGone(R.id.content, true)
                helper.setGone(R.id.contentHidden, false)
            }

            // The location card sits 12dp below the image pager when the post has images, and 12dp
            // below the text otherwise.
            resetConstraint(postContainer, locationContainer.id, if (includeImages) imagePager.id else contentText.id, 12f)

            // The like row is anchored 16dp below location if present, else below the images, else
            // below the text. Example: a post with two images and no location puts the like row
            // 16dp under the pager.
            val likeTarget = if (includeLocation) locationContainer.id else if (includeImages) imagePager.id else contentText.id
            resetConstraint(postContainer, likeLayoutContainer.id, likeTarget, 16f)

            // All five tap targets report to onItemChildClickListener with the tapped view, so the
            // listener tells like, reply, menu, profile and place apart by view id.
            likeLayoutContainer.setOnClickListener {
                onItemChildClickListener?.onItemChildClick(this, likeLayoutContainer, helper.adapterPosition)
            }

            replyLayoutContainer.setOnClickListener {
                onItemChildClickListener?.onItemChildClick(this, replyLayoutContainer, helper.adapterPosition)
            }

            menuButton.setOnClickListener {
                onItemChildClickListener?.onItemChildClick(this, menuButton, helper.adapterPosition)
            }

            profileImage.setOnClickListener {
                onItemChildClickListener?.onItemChildClick(this, profileImage, helper.adapterPosition)
            }

            locationContainer.setOnClickListener {
                onItemChildClickListener?.onItemChildClick(this, locationContainer, helper.adapterPosition)
            }
        }
    }

    /**
     * Recommended community card. linkType 0 gets the dimmed border with status_text shown; any
     * other value gets the normal border and hides status_text. The lock uses setVisible, so it is
     * INVISIBLE rather than GONE when the community is not private.
     */
    private fun setCommunityRecommend(helper: BaseViewHolder, item: CommunityItem) {
        val image = helper.getView<ImageView>(R.id.image)
        val imageBorder = helper.getView<ImageView>(R.id.image_border)

        WalkOnV2Util.loadImageForceSquareRounded(mContext, image, item.imagePath, WalkOnUtils.convertDpToPixel(11.0f, mContext).toInt())
        helper.setText(R.id.community_name, item.title)
        helper.setText(R.id.creator_name, item.subTitle)
        helper.setText(R.id.steps, item.steps)
        helper.setTypeface(R.id.steps, ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium))
        helper.setVisible(R.id.lock, item.private)
        helper.setGone(R.id.official, item.official)
        if (item.linkType == 0) {
            imageBorder.setBackgroundResource(R.drawable.community_border_dim_background)
            helper.setGone(R.id.status_text, true)
        } else {
            imageBorder.setBackgroundResource(R.drawable.community_border_background)
            helper.setGone(R.id.status_text, false)
        }
    }

    /**
     * Rebuilds the tag chips on every bind, since a recycled ChipGroup would still hold the
     * previous item's chips. Null or empty tags are skipped.
     */
    private fun setCommunitySearchItem(helper: BaseViewHolder, item: CommunityItem) {
        val tagGroup = helper.getView<ChipGroup>(R.id.tag_recycler_view)
        if (tagGroup.childCount > 0) {
            tagGroup.removeViews(0, tagGroup.childCount)
        }

        for (tag in item.tags) {
            if (null == tag || tag.isEmpty()) {
                continue
            }

            val chip = mLayoutInflater.inflate(R.layout.search_chip, tagGroup, false) as Chip
            chip.setTextAppearanceResource(R.style.SearchChipTextStyle)
            chip.text = tag
            // The tag string is also stored as the chip's view tag. Chip taps reach the
            // child-click listener with position 0, whatever row this is, so the listener must
            // identify the tag from the chip itself.
            chip.tag = tag
            tagGroup.addView(chip)

            helper.addOnClickListener(R.id.delete)
            chip.setOnClickListener { onItemChildClickListener?.onItemChildClick(this, chip, 0) }
        }

        helper.setText(R.id.title, item.title)
        helper.setVisible(R.id.delete, item.isButtonVisible)
        // delete is registered through BaseViewHolder.addOnClickListener, so its taps arrive at
        // onItemChildClickListener with this row's position. The button is INVISIBLE when
        // isButtonVisible is false.
        helper.addOnClickListener(R.id.delete)
    }

    /**
     * Group ranking row. The rank shown is the adapter position plus one, so the row at position 0
     * reads 1.
     */
    private fun setGroup(helper: BaseViewHolder, item: CommunityItem) {
        helper.setText(R.id.rank, (helper.adapterPosition + 1).toString())
        helper.setText(R.id.name, item.title)
        helper.setText(R.id.member, item.subTitle)
        helper.setText(R.id.count, item.desc)

        val boldFont = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        val regularFont = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)

        helper.setTypeface(R.id.rank, boldFont)
        helper.setTypeface(R.id.count, boldFont)
        helper.setTypeface(R.id.member, regularFont)
    }

    /**
     * Group choice row. The check shows item.hasGroup, and this binder sets no listener to write
     * it back.
     */
    private fun setGroupList(helper: BaseViewHolder, item: CommunityItem) {
        helper.setText(R.id.name, item.title)
        helper.setChecked(R.id.check, item.hasGroup)
    }

    /**
     * Guide carousel, set up like the challenge pager but with its own page margin. Pages come
     * from item.subItem through a nested adapter, and the scrolling indicator follows the pager.
     * Inner item taps go to the outer onItemClickListener with the inner view and the page index.
     */
    private fun setGuideData(helper: BaseViewHolder, item: CommunityItem) {
        val pager = helper.getView<ViewPager2>(R.id.pager)
        pager.clipToPadding = false
        pager.clipChildren = false
        pager.offscreenPageLimit = item.subItem.size

        pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        (pager.getChildAt(0) as RecyclerView).overScrollMode = View.OVER_SCROLL_NEVER
        (pager.getChildAt(0) as RecyclerView).isNestedScrollingEnabled = false

        val px = mContext.resources.getDimensionPixelOffset(R.dimen.communityGuidePageMargin)
        val offsetPx = mContext.resources.getDimensionPixelOffset(R.dimen.communityChallengeOffset)
        pager.setPageTransformer { page, position ->
            val myOffset = offsetPx * 2 + px

            val v = page.parent.parent as ViewPager2
            val offset = position * -myOffset
            if (v.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                if (ViewCompat.getLayoutDirection(v) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    page.translationX = -offset
                } else {
                    page.translationX = offset
                }
            } else {
                page.translationY = offset
            }
        }
        val subAdapter = getSubAdapter(item.subItem)
        pager.adapter = subAdapter
        subAdapter.setOnItemClickListener { _, view, position ->
            onItemClickListener?.onItemClick(this, view, position)
        }
        val indicator = helper.getView<ScrollingPagerIndicator>(R.id.pagerIndicator)
        indicator.attachToPager(pager)
    }

    /**
     * item.type values 0 to 3 each choose a matching background and icon pair; other types change
     * neither. The card tap reports layoutPosition, its position in the inner pager adapter.
     */
    private fun setGuideItem(helper: BaseViewHolder, item: CommunityItem) {
        helper.setText(R.id.guideTitle, item.title)
        val container = helper.getView<ConstraintLayout>(R.id.guideBackground)
        val guideImage = helper.getView<ImageView>(R.id.guideImage)
        when (item.type) {
            0 -> {
                container.setBackgroundResource(R.drawable.walkon_card_background_guide_blue_cyan)
                guideImage.setImageResource(R.drawable.icn_community_guide_blue_cyan)
            }
            1 -> {
                container.setBackgroundResource(R.drawable.walkon_card_background_guide_blue)
                guideImage.setImageResource(R.drawable.icn_community_guide_blue)
            }
            2 -> {
                container.setBackgroundResource(R.drawable.walkon_card_background_guide_purple)
                guideImage.setImageResource(R.drawable.icn_community_guide_purple)
            }
            3 -> {
                container.setBackgroundResource(R.drawable.walkon_card_background_guide_pink)
                guideImage.setImageResource(R.drawable.icn_community_guide_pink)
            }
        }
        container.setOnClickListener { onItemClickListener?.onItemClick(this, container, helper.layoutPosition) }
    }

    /**
     * Full image for COMMUNITY_IMAGE rows, with corners of 11dp converted to pixels.
     */
    private fun setImageData(helper: BaseViewHolder, item: CommunityItem) {
        val image = helper.getView<ImageView>(R.id.image)
        WalkOnV2Util.loadFullImage(mContext, image, item.imagePath, WalkOnUtils.convertDpToPixel(11.0f, mContext).toInt())
    }

    private fun setImageItem(helper: BaseViewHolder, item: CommunityItem) {
        val image = helper.getView<ImageView>(R.id.image)
        // The image's index in its post is stored as the row view's tag, so the view carries it.
        helper.itemView.tag = item.idx
        WalkOnV2Util.loadImage(mContext, image, item.imagePath, WalkOnUtils.convertDpToPixel(11.0f, mContext).toInt())
    }

    /**
     * Member row with action chips. Type 1 or 2 makes deport and appoint INVISIBLE, and only type
     * 1 shows demolition. Any other type shows deport and appoint and hides demolition. All three
     * chips report to the child-click listener, which tells them apart by view id.
     */
    private fun setMemberList(helper: BaseViewHolder, item: CommunityItem) {
        val deport = helper.getView<Chip>(R.id.deport)
        val appoint = helper.getView<Chip>(R.id.appoint)
        val demolition = helper.getView<Chip>(R.id.demolition)

        helper.setText(R.id.name, item.title)
        helper.setText(R.id.group, item.subTitle)

        val profileImage = helper.getView<ImageView>(R.id.profile_image)

        if (item.type == 1 || item.type == 2) {
            helper.setVisible(R.id.deport, false)
            helper.setVisible(R.id.appoint, false)
            if (item.type == 1) {
                helper.setVisible(R.id.demolition, true)
            } else {
                helper.setVisible(R.id.demolition, false)
            }
        } else {
            helper.setVisible(R.id.deport, true)
            helper.setVisible(R.id.appoint, true)
            helper.setVisible(R.id.demolition, false)
        }

        WalkOnV2Util.loadImage(mContext, profileImage, item.imagePath, WalkOnUtils.convertDpToPixel(17f, mContext).toInt())

        appoint.setOnClickListener { onItemChildClickListener?.onItemChildClick(this, appoint, helper.adapterPosition) }
        deport.setOnClickListener { onItemChildClickListener?.onItemChildClick(this, deport, helper.adapterPosition) }
        demolition.setOnClickListener { onItemChildClickListener?.onItemChildClick(this, demolition, helper.adapterPosition) }
    }

    /**
     * Grid cell for one of the user's communities. The favourite icon shows its selected form when
     * isButtonVisible is true. The thumbnail reports adapterPosition and the favourite reports
     * layoutPosition to onItemClickListener; both are positions in the nested grid adapter.
     */
    private fun setMyCommunityData(helper: BaseViewHolder, item: CommunityItem) {
        val imageThumbnail = helper.getView<ImageView>(R.id.imageThumbnail)
        val favorite = helper.getView<ImageView>(R.id.favorite)

        WalkOnV2Util.loadImageForceSquareRounded(mContext, imageThumbnail, item.imagePath, WalkOnUtils.convertDpToPixel(11.0f, mContext).toInt())
        helper.setText(R.id.communityName, item.title)
        helper.setText(R.id.communityDescription, item.description)
        helper.setGone(R.id.iconOfficial, item.official)

        val favoriteImage = if (item.isButtonVisible) R.drawable.icn_community_favorite_selected else R.drawable.icn_community_favorite_default
        favorite.setImageDrawable(ResourcesCompat.getDrawable(mContext.resources, favoriteImage, null))

        imageThumbnail.setOnClickListener {
            onItemClickListener?.onItemClick(this, imageThumbnail, helper.adapterPosition)
        }

        favorite.setOnClickListener {
            onItemClickListener?.onItemClick(this, favorite, helper.layoutPosition)
        }
    }

    /**
     * Community row with up to three recent posts. An empty subItem shows emptyPostLayout and
     * hides the post list; otherwise setMyCommunityPostData fills the fixed post slots. Taps on
     * the image, the info area and the empty layout all reach onItemClickListener with emptyPost
     * as the view.
     */
    private fun setMyCommunityDataWithPosts(helper: BaseViewHolder, item: CommunityItem) {
        val image = helper.getView<ImageView>(R.id.image)

        WalkOnV2Util.loadImageForceSquareRounded(mContext, image, item.imagePath, WalkOnUtils.convertDpToPixel(11.0f, mContext).toInt())
        helper.setText(R.id.title, item.title)

        val mediumTypeface = getMediumTypeface(mContext)
        helper.setTypeface(R.id.postInfoTitle, mediumTypeface)
        helper.setTypeface(R.id.postCount, mediumTypeface)
        helper.setText(R.id.postCount, item.count.toString())
        helper.setGone(R.id.iconOfficial, item.official)

        val emptyPost: ConstraintLayout = helper.getView(R.id.emptyPostLayout)
        if (item.subItem.isEmpty()) {
            emptyPost.visibility = View.VISIBLE
            helper.setGone(R.id.postsLayout, false)

            emptyPost.setOnClickListener { onItemClickListener?.onItemClick(this, emptyPost, helper.adapterPosition) }
        } else {
            emptyPost.visibility = View.GONE
            helper.setGone(R.id.postsLayout, true)
            setMyCommunityPostData(helper, item.subItem, item.id, item.isAdmin, item.community, item.isItemVisible, item.limit)
        }

        image.setOnClickListener { onItemClickListener?.onItemClick(this, emptyPost, helper.adapterPosition) }
        val infoLayout = helper.getView<LinearLayout>(R.id.infoLayout)
        infoLayout.setOnClickListener { onItemClickListener?.onItemClick(this, emptyPost, helper.adapterPosition) }
    }

    private fun setMyCommunityEmptyData(helper: BaseViewHolder, item: CommunityItem) {
        val buttonConfirm = helper.getView<Button>(R.id.buttonConfirm)
        buttonConfirm.setOnClickListener { onItemClickListener?.onItemClick(this, buttonConfirm, helper.adapterPosition) }
    }

    /**
     * Section showing the user's communities as a nested grid. The title ends with item.count in
     * brackets, so a count of 5 ends in (5). The arrow points up when isButtonVisible is true, and
     * it is given a tap listener only when count is above zero.
     */
    private fun setMyCommunityListData(helper: BaseViewHolder, item: CommunityItem) {
        helper.setText(R.id.title, "내 커뮤니티(" + item.count + ")")
        val showLatestPostsButton = helper.getView<ImageView>(R.id.showLatestPosts)
        val drawableResource = if (item.isButtonVisible) R.drawable.icn_arrow_up_black else R.drawable.icn_arrow_down_black
        showLatestPostsButton.setImageResource(drawableResource)

        if (item.count > 0) {
            showLatestPostsButton.setOnClickListener {
                onItemClickListener?.onItemClick(this, showLatestPostsButton, helper.layoutPosition)
            }
        }

        val res = mContext.resources

        val decoration = CommunityItemDecoration(
                res.getDimensionPixelSize(R.dimen.pt_15),
                res.getDimensionPixelSize(R.dimen.pt_60),
                res.getDimensionPixelSize(R.dimen.pt_60),
                res.getDimensionPixelSize(R.dimen.pt_60))

        val listView: RecyclerView = helper.getView(R.id.recyclerView)

        // Disable change animations.
        val itemAnimator = listView.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            // With change animations off, notifyItemChanged redraws a cell in place instead of
            // cross-fading between the old and new views.
            itemAnimator.supportsChangeAnimations = false
        }

        // Adapter.
        val adapter = getSubAdapter(item.subItem)

        // Span count.
        val spanCount = getSpanCount(item.subItem[0])
        // The column count comes from the first sub-item's type. item.subItem must be non-empty,
        // or the lookup above throws IndexOutOfBoundsException.
        val gridLayoutManager = GridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false)

        // Add item decoration.
        if (listView.itemDecorationCount > 0) {
            // Only the first decoration is removed; this binder adds at most one.
            listView.removeItemDecorationAt(0)
        }

        // The grid decoration is added only for the two-column layout, so a one-column list gets
        // none.
        if (spanCount == 2) {
            listView.addItemDecoration(decoration)
        }

        // The grid adapter is kept on the item. Grid taps go to the outer onItemClickListener with
        // the cell view and the cell's index in item.subItem.
        item.communityAdapter = adapter
        listView.adapter = adapter
        listView.layoutManager = gridLayoutManager

        adapter.setOnItemClickListener { _, view, position ->
            onItemClickListener?.onItemClick(this, view, position)
        }
    }

    /**
     * Fills three fixed post slots from list. The first is always filled, so list must be
     * non-empty, which the caller checks. The second and third are filled only when present and
     * are GONE otherwise. Example: two posts show post_1 and post_2 and hide post_3, and posts
     * past the third are ignored. A notice opens the notice detail, and any other post opens the
     * community screen.
     */
    private fun setMyCommunityPostData(helper: BaseViewHolder, list: ArrayList<CommunityItem>, communityId: String, isAdmin: Boolean, community: WalkOnNet.Response.Parser.Community?, isFixed: Boolean, limit: Int) {
        val size = list.size
        val item1 = list[0]

        helper.setVisible(R.id.post_1, true)
        helper.setText(R.id.postTitle_1, item1.title)
        // Each slot's postType marker is VISIBLE when that post's isItemVisible is true.
        helper.setGone(R.id.postType_1, item1.isItemVisible)
        helper.setText(R.id.postDescription_1, item1.description)
        val post1 = helper.getView<View>(R.id.post_1)
        post1.setOnClickListener {
            if (item1.isNotice) {
                showNoticeContent(isAdmin, communityId, item1.id, isFixed, limit)
            } else {
                showCommunityDetail(communityId, community)
            }
        }

        if (size > 1) {
            val item2 = list[1]

            helper.setVisible(R.id.post_2, true)
            helper.setText(R.id.postTitle_2, item2.title)
            helper.setGone(R.id.postType_2, item2.isItemVisible)
            helper.setText(R.id.postDescription_2, item2.description)
            val post2 = helper.getView<View>(R.id.post_2)
            post2.setOnClickListener {
                if (item2.isNotice) {
                    showNoticeContent(isAdmin, communityId, item2.id, isFixed, limit)
                } else {
                    showCommunityDetail(communityId, community)
                }
            }
        } else {
            helper.setGone(R.id.post_2, false)
        }

        if (size > 2) {
            val item3 = list[2]

            helper.setVisible(R.id.post_3, true)
            helper.setText(R.id.postTitle_3, item3.title)
            helper.setGone(R.id.postType_3, item3.isItemVisible)
            helper.setText(R.id.postDescription_3, item3.description)
            val post3 = helper.getView<View>(R.id.post_3)
            post3.setOnClickListener {
                if (item3.isNotice) {
                    showNoticeContent(isAdmin, communityId, item3.id, isFixed, limit)
                } else {
                    showCommunityDetail(communityId, community)
                }
            }
        } else {
            helper.setGone(R.id.post_3, false)
        }
    }

    /**
     * Notice list row, with item.time shown as the description. A pinned notice, flagged by
     * isButtonVisible, shows the fixed badge; otherwise the badge is GONE.
     */
    private fun setNoticesItem(helper: BaseViewHolder, item: CommunityItem) {
        helper.setText(R.id.title, item.title)
        helper.setText(R.id.description, item.time)
        val pinFlag = item.isButtonVisible
        if (pinFlag) {
            helper.setVisible(R.id.fixed, pinFlag)
        } else {
            helper.setGone(R.id.fixed, pinFlag)
        }
    }

    /**
     * The go-official button reports to onItemClickListener with its layoutPosition.
     */
    private fun setOfficialData(helper: BaseViewHolder) {
        val officialButton = helper.getView<Button>(R.id.buttonGoOfficial)
        officialButton.setOnClickListener {
            onItemClickListener?.onItemClick(this, officialButton, helper.layoutPosition)
        }
    }

    /**
     * Pending member row. Type 1 or 2 shows the admin badge and makes deport INVISIBLE; other
     * types hide the badge and show deport. The join message is shown only when description is
     * non-empty. Both chips report to the child-click listener.
     */
    private fun setPendingMemberList(helper: BaseViewHolder, item: CommunityItem) {
        val deport = helper.getView<Chip>(R.id.deport)
        val allow = helper.getView<Chip>(R.id.allow)

        helper.setText(R.id.name, item.title)

        val profileImage = helper.getView<ImageView>(R.id.profile_image)

        if (item.type == 1 || item.type == 2) {
            helper.setGone(R.id.admin, true)
            helper.setVisible(R.id.deport, false)
        } else {
            helper.setGone(R.id.admin, false)
            helper.setVisible(R.id.deport, true)
        }

        helper.setText(R.id.group, item.subTitle)
        helper.setText(R.id.message, item.description)
        helper.setGone(R.id.message, item.description.isNotEmpty())

        WalkOnV2Util.loadImage(mContext, profileImage, item.imagePath, WalkOnUtils.convertDpToPixel(17f, mContext).toInt())

        allow.setOnClickListener { onItemChildClickListener?.onItemChildClick(this, allow, helper.adapterPosition) }
        deport.setOnClickListener { onItemChildClickListener?.onItemChildClick(this, deport, helper.adapterPosition) }
    }

    /**
     * Ranking row. A member whose share status equals SHOW_NONE or SHOW_REPORT appears with the
     * hidden-name string, a dash as the count and the default profile path. The rank number comes
     * from item.idx, not from the row position.
     */
    private fun setRanking(helper: BaseViewHolder, item: CommunityItem) {
        val image = helper.getView<ImageView>(R.id.profile_image)

        val profileHidden = item.type == WalkOnNet.Response.Parser.Member.ShareMemberInfoStatus.SHOW_NONE.statusCode || item.type == WalkOnNet.Response.Parser.Member.ShareMemberInfoStatus.SHOW_REPORT.statusCode

        val name = if (profileHidden) hiddenUserName ?: mContext.getString(R.string.profile_hidden) else item.title
        val desc = if (profileHidden) "-" else item.desc
        val imagePath = if (profileHidden) "/user/profile/default/" else item.imagePath

        WalkOnV2Util.loadImage(mContext, image, imagePath, WalkOnUtils.convertDpToPixel(16f, mContext).toInt())

        image.setOnClickListener { onItemChildClickListener?.onItemChildClick(this, image, helper.adapterPosition) }

        helper.setText(R.id.name, name)
        helper.setText(R.id.count, desc)
        helper.setText(R.id.rank, item.idx.toString())

        val font = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)

        helper.setTypeface(R.id.rank, font)
        helper.setTypeface(R.id.count, font)
    }

    /**
     * The whole banner reports to onItemClickListener with infoLayout and the layout position.
     */
    private fun setRankingBanner(helper: BaseViewHolder) {
        val info = helper.getView<ConstraintLayout>(R.id.infoLayout)
        info.setOnClickListener {
            onItemClickListener?.onItemClick(this, info, helper.layoutPosition)
        }
    }

    /**
     * Recommended community row, using the same flag rules as setCommunityJoinInfo for the
     * protected, code and location sections. The member count is Utils.getFormattedValue of
     * item.count followed by a fixed unit suffix. The whole card reports its layoutPosition to
     * onItemClickListener.
     */
    private fun setRecommendedCommunityData(helper: BaseViewHolder, item: CommunityItem) {
        val image = helper.getView<ImageView>(R.id.image)

        val mediumTypeface = getMediumTypeface(mContext)

        WalkOnV2Util.loadImageForceSquareRounded(mContext, image, item.imagePath, WalkOnUtils.convertDpToPixel(11.0f, mContext).toInt())
        helper.setGone(R.id.officialIcon, item.official)
        helper.setText(R.id.officialName, item.subTitle)
        helper.setTypeface(R.id.officialName, mediumTypeface)

        helper.setText(R.id.title, item.title)
        helper.setText(R.id.description, item.description)
        helper.setText(R.id.memberCount, Utils.getFormattedValue(item.count) + "명")

        helper.setTypeface(R.id.memberCount, mediumTypeface)

        helper.setTypeface(R.id.protectedText, mediumTypeface)
        helper.setTypeface(R.id.locationText, mediumTypeface)

        helper.setGone(R.id.protectedLayout, item.private)
        helper.setGone(R.id.dividerAfterMember, item.private || item.authToCode)

        helper.setTypeface(R.id.authToCodeText, mediumTypeface)
        helper.setGone(R.id.authToCodeLayout, item.authToCode)

        helper.setGone(R.id.locationLayout, item.isItemVisible)
        helper.setGone(R.id.dividerAfterProtected, item.isItemVisible)

        val communityRoot = helper.getView<ConstraintLayout>(R.id.communityRoot)
        communityRoot.setOnClickListener {
            onItemClickListener?.onItemClick(this, communityRoot, helper.layoutPosition)
        }
    }

    /**
     * Reply row. The admin badge is reset to GONE and shown only when both isItemVisible and
     * official are true, so a recycled row never keeps it. The menu dots are visible when
     * isAllButton is set or the reply's id matches the signed-in uid from WalkOnAccountUtils;
     * otherwise they are INVISIBLE.
     */
    private fun setReplyItem(helper: BaseViewHolder, item: CommunityItem) {
        val image = helper.getView<ImageView>(R.id.profile_image)
        val dots = helper.getView<ImageView>(R.id.dots)

        WalkOnV2Util.loadImage(mContext, image, item.imagePath, WalkOnUtils.convertDpToPixel(17f, mContext).toInt())
        helper.setText(R.id.name, item.title)
        helper.setText(R.id.time, WalkOnV2Util.convertDatePeriodTime(item.timestamp))
        helper.setText(R.id.content, item.subTitle)
        helper.setGone(R.id.admin, false)
        if (item.isItemVisible) {
            if (item.official) {
                helper.setGone(R.id.admin, true)
            }
        }

        val walkOnUid = WalkOnAccountUtils.getWalkOnUid(mContext)
        helper.setVisible(R.id.dots, item.isAllButton || item.id == walkOnUid)

        dots.setOnClickListener { onItemChildClickListener?.onItemChildClick(this, dots, helper.adapterPosition) }
        image.setOnClickListener { onItemChildClickListener?.onItemChildClick(this, image, helper.adapterPosition) }
    }

    /**
     * isButtonVisible true means the list is collapsed: the row offers show more with a down
     * arrow. False offers show less with an up arrow. The tap reports layoutPosition.
     */
    private fun setShowMoreCommunity(helper: BaseViewHolder, item: CommunityItem) {
        val root = helper.getView<ConstraintLayout>(R.id.showMoreLayout)

        if (item.isButtonVisible) {
            helper.setText(R.id.showMoreText, mContext.getString(R.string.show_more))
            helper.setImageDrawable(R.id.showMoreIcon, ResourcesCompat.getDrawable(mContext.resources, R.drawable.icn_arrow_down_gray, null))
        } else {
            helper.setText(R.id.showMoreText, mContext.getString(R.string.show_less))
            helper.setImageDrawable(R.id.showMoreIcon, ResourcesCompat.getDrawable(mContext.resources, R.drawable.icn_arrow_up_gray, null))
        }

        root.setOnClickListener { onItemClickListener?.onItemClick(this, root, helper.layoutPosition) }
    }

    /**
     * Plain text block, linkified the same way as post content. A failure in Linkify is ignored
     * and the text shows without links.
     */
    private fun setTextData(helper: BaseViewHolder, item: CommunityItem) {
        val descriptionText = helper.getView<TextView>(R.id.description_text)
        val content = SpannableString(item.description)

        try {
            Linkify.addLinks(content, Linkify.ALL)
        } catch (ignored: Exception) {
        }

        descriptionText.text = content
        descriptionText.movementMethod = WalkonLinkMovementMethod.getInstance(mContext)
    }

    /**
     * Opens CommunityActivity for a result with request code 7, passing the id, the parsed
     * community (which may be null) and is_update set to true. mContext must be a MainActivity, or
     * the cast throws ClassCastException.
     */
    private fun showCommunityDetail(communityId: String, community: WalkOnNet.Response.Parser.Community?) {
        val intent = Intent(mContext, (CommunityActivity::class.java))
        intent.putExtra("community_id", communityId)
        intent.putExtra("community", community)
        intent.putExtra("is_update", true)
        (mContext as MainActivity).startActivityForResult(intent, 7)
    }

    /**
     * Opens the notice detail screen. startIndex travels under the key count and isFixedTop under
     * is_fixed. Like showCommunityDetail, it needs mContext to be a MainActivity.
     */
    private fun showNoticeContent(adminFlag: Boolean, communityId: String, contentId: String, isFixedTop: Boolean, startIndex: Int) {
        val intent = Intent(mContext, CommunityNoticeDetailContentActivity::class.java)
        intent.putExtra("admin", adminFlag)
        intent.putExtra("community_id", communityId)
        intent.putExtra("item_id", contentId)
        intent.putExtra("is_fixed", isFixedTop)
        intent.putExtra("count", startIndex)
        (mContext as MainActivity).startActivity(intent)
    }

    /**
     * Delegates unchanged; the override only makes the method public.
     */
    public override fun getItemView(@LayoutRes layoutResId: Int, parent: ViewGroup): View {
        return super.getItemView(layoutResId, parent)
    }

    override fun isStickyHeader(position: Int): Boolean {
        return position == indexToStick
    }

    /**
     * Delegates unchanged to the base adapter, which shows this view when the adapter has no rows.
     */
    override fun setEmptyView(emptyView: View) {
        super.setEmptyView(emptyView)
    }

    /**
     * The stuck header is raised to an elevation of 10 pixels so it casts a shadow over the rows
     * scrolling under it. Teardown returns it to 0 when it scrolls back into the list.
     */
    override fun setupStickyHeaderView(stickyHeader: View) {
        ViewCompat.setElevation(stickyHeader, 10f)
    }

    override fun teardownStickyHeaderView(stickyHeader: View) {
        ViewCompat.setElevation(stickyHeader, 0f)
    }

    /**
     * Dispatches on the holder's view type to the matching binder. Types registered in init but
     * absent here, such as BLANK_0 and COMMUNITY_NEW_BOARD_POST_GONE, show their layout exactly as
     * inflated. Nested adapters are instances of this class, so inner rows such as campaign pages
     * and friend cells also arrive here.
     */
    public override fun convert(helper: BaseViewHolder, item: CommunityItem) {
        val itemViewType = helper.itemViewType

        when (itemViewType) {
            CommunityItem.COMMUNITY -> {
                WalkOnV2Util.loadImageForceSquareRounded(mContext, helper.getView(R.id.image), item.imagePath, WalkOnUtils.convertDpToPixel(11.0f, mContext).toInt())
                helper.setText(R.id.title, item.title)
                helper.setText(R.id.sub_title, item.subTitle)
                helper.setText(R.id.steps, item.steps)
                helper.setVisible(R.id.lock, item.private)
                helper.setGone(R.id.official, item.official)
            }
            CommunityItem.COMMUNITY_FRIEND -> setCommunityFriend(helper, item)
            CommunityItem.COMMUNITY_FRIEND_ITEM -> setCommunityFriendItem(helper, item)
            CommunityItem.COMMUNITY_FRIEND_LIST -> setCommunityFriendList(helper, item)
            // The whole search field is one tap target that reports a placeholder view with id
            // search.
            CommunityItem.COMMUNITY_SEARCH -> {
                val search = helper.getView<View>(R.id.search_text)
                search.setOnClickListener {
                    val tempView = View(mContext) // Dummy view to make the click listener work.
                    tempView.id = R.id.search
                    onItemChildClickListener?.onItemChildClick(this, tempView, helper.adapterPosition)
                }
            }
            CommunityItem.COMMUNITY_SEARCH_TITLE -> helper.setText(R.id.title, item.title)
            CommunityItem.COMMUNITY_RECOMMEND -> setCommunityRecommend(helper, item)
            CommunityItem.COMMUNITY_LATEST_SEARCH -> setCommunitySearchItem(helper, item)
            CommunityItem.COMMUNITY_TAG -> helper.setText(R.id.tag, item.title)
            CommunityItem.COMMUNITY_GROUP_TAG -> setCommunityGroupTag(helper, item)
            // When isAllButton is set, the go_list arrow is visible and the whole title is
            // clickable. The placeholder view takes item.idx as its id, so idx doubles as the id
            // the listener sees. When isAllButton is false the arrow is INVISIBLE.
            CommunityItem.COMMUNITY_DASHBOARD_TITLE -> {
                val communityDashboardTitle = helper.getView<View>(R.id.root)

                helper.setVisible(R.id.go_list, item.isAllButton)
                helper.setText(R.id.title, item.title)

                if (item.isAllButton) {
                    communityDashboardTitle.setOnClickListener {
                        val tempView = View(mContext) // Dummy view to make the click listener work.
                        tempView.id = item.idx
                        onItemChildClickListener?.onItemChildClick(this, tempView, helper.adapterPosition)
                    }
                }
            }
            CommunityItem.COMMUNITY_DASHBOARD_ITEM_EMPTY -> {
                helper.setText(R.id.title, item.title)
                helper.setVisible(R.id.bottom_line, item.bottomLine)
            }
            CommunityItem.COMMUNITY_DASHBOARD_MEMBER_RANKING -> setCommunityDashBoardMemberRanking(helper, item)
            CommunityItem.COMMUNITY_DASHBOARD_RANKGROUPS -> setCommunityDashBoardRankGroup(helper, item)
            CommunityItem.COMMUNITY_DASHBOARD_CAMPAIGN -> setCommunityCampaign(helper, item)
            CommunityItem.COMMUNITY_DASHBOARD_CAMPAIGN_ITEM -> setCampaignItem(helper, item)
            CommunityItem.COMMUNITY_DASHBOARD_CHALLENGE -> setCommunityChallenge(helper, item)
            CommunityItem.COMMUNITY_DASHBOARD_CHALLENGE_ITEM -> setChallengeItem(helper, item)
            CommunityItem.COMMUNITY_BOARD_IMAGE -> setImageItem(helper, item)
            CommunityItem.COMMUNITY_BOARD_REPLY -> setReplyItem(helper, item)
            // Ranking rows also set count_text from subTitle, on top of what setRanking fills.
            CommunityItem.COMMUNITY_RANKING -> {
                setRanking(helper, item)
                helper.setText(R.id.count_text, item.subTitle)
            }
            CommunityItem.COMMUNITY_GROUP -> setGroup(helper, item)
            CommunityItem.COMMUNITY_GROUP_LIST -> setGroupList(helper, item)
            CommunityItem.COMMUNITY_MEMBER -> setMemberList(helper, item)
            CommunityItem.COMMUNITY_PENDING_MEMBER -> setPendingMemberList(helper, item)
            CommunityItem.COMMUNITY_IMAGE -> setImageData(helper, item)
            CommunityItem.COMMUNITY_TEXT -> setTextData(helper, item)
            CommunityItem.COMMUNITY_RANKING_GO_OFFICIAL -> setOfficialData(helper)
            CommunityItem.COMMUNITY_RANKING_BANNER -> setRankingBanner(helper)
            CommunityItem.COMMUNITY_NOTICES -> setNoticesItem(helper, item)
            CommunityItem.COMMUNITY_NEW_GUIDE -> setGuideData(helper, item)
            CommunityItem.COMMUNITY_NEW_GUIDE_ITEM -> setGuideItem(helper, item)
            CommunityItem.COMMUNITY_NEW_COMMUNITY_MINE_SIMPLE -> setMyCommunityData(helper, item)
            CommunityItem.COMMUNITY_NEW_COMMUNITY_MINE_POSTS -> setMyCommunityDataWithPosts(helper, item)
            CommunityItem.COMMUNITY_NEW_COMMUNITY_RECOMMENDED -> setRecommendedCommunityData(helper, item)
            CommunityItem.COMMUNITY_NEW_COMMUNITY_MINE_LIST -> setMyCommunityListData(helper, item)
            CommunityItem.COMMUNITY_NEW_COMMUNITY_NONE -> setMyCommunityEmptyData(helper, item)
            CommunityItem.COMMUNITY_NEW_COMMUNITY_LIST_FOOTER -> setCommunityListFooter(helper, item)
            CommunityItem.COMMUNITY_NEW_COMMUNITY_SHOW_MORE -> setShowMoreCommunity(helper, item)
            CommunityItem.COMMUNITY_NEW_BOARD_POST -> setCommunityPostItems(helper, item)
            CommunityItem.COMMUNITY_NEW_BOARD_NOTICE -> setCommunityBoardNotice(helper, item)
            CommunityItem.COMMUNITY_NEW_BOARD_NOTICE_ITEM -> setCommunityBoardNoticeItems(helper, item)
            CommunityItem.COMMUNITY_NEW_BOARD_NOTICE_EMPTY -> setCommunityBoardEmptyItems(helper, item)
            CommunityItem.COMMUNITY_NEW_BOARD_PROGRAM -> setCommunityBoardProgramItems(helper, item)
            CommunityItem.COMMUNITY_JOIN_FORM, CommunityItem.COMMUNITY_JOIN_MESSAGE, CommunityItem.COMMUNITY_JOIN_AUTHCODE -> setCommunityJoinFormData(helper, item)
            CommunityItem.COMMUNITY_JOIN_INFO -> setCommunityJoinInfo(helper, item)
            CommunityItem.COMMUNITY_JOIN_GROUP -> setCommunityJoinGroup(helper, item)
            CommunityItem.COMMUNITY_JOIN_ALIAS -> setCommunityJoinAlias(helper, item)
            CommunityItem.COMMUNITY_JOIN_TERMS -> setCommunityJoinTerm(helper, item)
        }
    }

    /**
     * Only post rows are touched. If their content TextView is selectable and enabled, it is
     * disabled and re-enabled as it comes back on screen, which makes the TextView reset its
     * selection handling for the reattached view. Any exception is logged through WalkOnUtils
     * instead of being thrown.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        try {
            if (holder.itemViewType == CommunityItem.COMMUNITY_NEW_BOARD_POST) {
                val content = holder.getView<TextView>(R.id.content)
                if (content.isTextSelectable && content.isEnabled) {
                    content.isEnabled = false
                    content.isEnabled = true
                }
            }
        } catch (e: Exception) {
            WalkOnUtils.logException(e)
        }

    }
}
