/*
 * Binds the home screen's mixed list, where each HomeItem view type gets its own layout and its
 * own setter. convert first sets the top and bottom divider lines and then picks a setter by view
 * type. Container rows (briefing, summary pager, summary page and list, tag strip) fill a
 * RecyclerView or ViewPager2 with a nested HomeAdapter built from item.subItem, so the same
 * binding code serves both levels. Every container except the tag strip caches its nested adapter
 * in item.homeAdapter, so a rebind reuses it instead of rebuilding it. Row clicks either go to
 * this adapter's listeners or open activities and dialogs through activity, and video rows are
 * reset when they leave the window.
 */
package com.melranor.walkon.adapter

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jaygoo.widget.WalkonRangeSeekbar
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.InfoPopupFragment
import com.melranor.walkon.v2.page.main.ProgressItem
import com.melranor.walkon.v2.page.main.WalkonSeekBar
import com.melranor.walkon.v2.page.program.ProgramActivity
import com.melranor.walkon.v2.page.program.ProgramTutorialActivity
import com.melranor.walkon.v2.page.statistics.MyStatisticsActivity
import com.melranor.walkon.v2.utils.GlideApp
import com.melranor.walkon.v2.utils.PrefManager
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.WalkOnViewUtils
import com.melranor.walkon.v2.utils.layout.RecyclerDecoration
import com.melranor.walkon.v2.utils.layout.RecyclerTopDecoration

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * activity may be null; the program and popup clicks then do nothing. In this file lifecycle is
 * only handed on to the nested adapters.
 */
class HomeAdapter(private val activity: FragmentActivity?, private val lifecycle: Lifecycle) : BaseMultiItemQuickAdapter<HomeItem, BaseViewHolder>(ArrayList()) {
    private var formatter = SimpleDateFormat("MM.dd HH:mm:ss", Locale.KOREA)

    /**
     * Maps view types to layouts. ACTIVITY_SUMMARY_LIST and ACTIVITY_SUMMARY_PAGE share one layout
     * and one setter. Types such as BLANK_*, PLAN, CALENDAR, SLEEP or BANNER have a layout here
     * but no branch in convert, so only setLine runs for them.
     */
    init {
        addItemType(HomeItem.DAILY_BRIEFING, R.layout.home_item_daily_briefing)
        addItemType(HomeItem.DAILY_BRIEFING_ITEM, R.layout.home_item_plan_list)
        addItemType(HomeItem.ACTIVITY_TEXT, R.layout.home_item_activity_text)
        addItemType(HomeItem.ACTIVITY_IMAGE, R.layout.home_item_activity_image)
        addItemType(HomeItem.ACTIVITY_TAGS, R.layout.home_item_activity_tags)
        addItemType(HomeItem.ACTIVITY_TAG, R.layout.home_item_activity_tag)
        addItemType(HomeItem.WEATHER, R.layout.home_item_weather)
        addItemType(HomeItem.VIDEO, R.layout.home_item_video)
        addItemType(HomeItem.ACTIVITY_SUMMARY_LIST, R.layout.home_item_summary_page)
        addItemType(HomeItem.ACTIVITY_SUMMARY, R.layout.home_item_summary)
        addItemType(HomeItem.ACTIVITY_SUMMARY_PAGE, R.layout.home_item_summary_page)
        addItemType(HomeItem.ACTIVITY_SUMMARY_ITEM, R.layout.home_item_summary_item)
        addItemType(HomeItem.BLANK_0, R.layout.item_blank_0)
        addItemType(HomeItem.BLANK_60, R.layout.item_blank_60)
        addItemType(HomeItem.BLANK_32, R.layout.item_blank_32)
        addItemType(HomeItem.LINE_BLANK_40, R.layout.item_line_blank_40)
        addItemType(HomeItem.PLAN, R.layout.home_item_plan)
        addItemType(HomeItem.CALENDAR, R.layout.home_item_plan_calendar)
        addItemType(HomeItem.DATE, R.layout.home_item_date)
        addItemType(HomeItem.CHALLENGE_INFO, R.layout.home_item_challenge_info)
        addItemType(HomeItem.COUPON_INFO, R.layout.home_item_coupon_info)
        addItemType(HomeItem.SLEEP, R.layout.home_item_sleep)
        addItemType(HomeItem.REPORT, R.layout.home_item_report)
        addItemType(HomeItem.BANNER, R.layout.home_item_banner)
        addItemType(HomeItem.PROFILE_INFO, R.layout.home_item_profile_info)
    }

    /**
     * Builds a horizontal pager over item.subItem where the neighbouring pages peek in from both
     * sides, with a "current / total" counter below it.
     */
    private fun setActivitySummary(helper: BaseViewHolder, item: HomeItem) {
        val pager = helper.getView<ViewPager2>(R.id.pager)
        val current = helper.getView<TextView>(R.id.current_count)
        val all = helper.getView<TextView>(R.id.all_count)

        // With four sub-items the counter reads "1 / 4"; it is reset to 1 on every bind.
        all.text = " / ${item.subItem.size}"
        current.text = "1"
        pager.run {
            clipToPadding = false
            clipChildren = false
            // Setting the limit to the page count keeps every page built, so pages are not rebuilt
            // while swiping.
            offscreenPageLimit = item.subItem.size
            orientation = ViewPager2.ORIENTATION_HORIZONTAL

            (getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            val pageMarginPx = mContext.resources.getDimensionPixelOffset(R.dimen.homePageMargin)
            val offsetPx = mContext.resources.getDimensionPixelOffset(R.dimen.homeOffset)
            // Pulls each page back toward the centre so the adjacent pages show at the edges. With
            // offsetPx 20 and pageMarginPx 10, the page at position 1 moves by -50 and the one at
            // -1 by +50. The sign flips for right-to-left layouts.
            setPageTransformer { page, position ->
                val viewPager = page.parent.parent as ViewPager2
                val offset = position * -(2 * offsetPx + pageMarginPx)
                if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        page.translationX = -offset
                    } else {
                        page.translationX = offset
                    }
                } else {
                    page.translationY = offset
                }
            }

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Turns the zero-based page index into the one-based counter, so index 2 shows
                // "3".
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    current.text = (position + 1).toString()
                }
            })
        }

        // When a cached adapter exists, rebinding the row keeps its data and animation state.
        // Otherwise one is built from subItem and stored on the item. isFirstOnly(true) limits the
        // load animation to the first showing of each position.
        if (item.homeAdapter != null) {
            pager.adapter = item.homeAdapter
        } else {
            item.homeAdapter = HomeAdapter(activity, lifecycle).apply {
                addData(item.subItem)
                isFirstOnly(true)
            }
            pager.adapter = item.homeAdapter
        }
    }

    /**
     * Fills one summary row: a title in the item's colour and, when the range is valid, a
     * read-only range seekbar. Color.parseColor throws IllegalArgumentException for a string it
     * cannot parse.
     */
    private fun setActivitySummaryItem(helper: BaseViewHolder, item: HomeItem) {
        val color = Color.parseColor(item.color)
        val seekbar = helper.getView<WalkonRangeSeekbar>(R.id.seekbar)

        val medium =
            ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        val regular =
            ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)
        helper.setText(R.id.title, item.title)
        helper.setTextColor(R.id.title, color)
        helper.setTypeface(R.id.title, medium)

        // The progress title is set only when countText has at least one non-whitespace character.
        if (!item.countText.isBlank()) {
            helper.setText(R.id.progressTitle, item.countText)
            helper.setTypeface(R.id.progressTitle, medium)
        }

        helper.setText(R.id.recommended, item.maxText)
        helper.setTypeface(R.id.recommended, regular)

        val markerSize = WalkOnUtils.convertDpToPixel(6f, mContext).toInt()
        val shapeDrawable = GradientDrawable()
        shapeDrawable.shape = GradientDrawable.OVAL
        shapeDrawable.setColor(color)
        shapeDrawable.setSize(markerSize, markerSize)

        // The seekbar is set up only for a non-empty range; if right equals or is below left, it
        // is left untouched.
        if (item.right > item.left) {
            // Picks the thumb by exact, case-sensitive string match on item.color, so "#ff6b81"
            // written in lower case falls through to the gray thumb.
            val thumbId = when (item.color) {
                "#FF6B81" -> {
                    R.drawable.thumb_pink
                }
                "#5C60F5" -> {
                    R.drawable.thumb_purple
                }
                "#569BF9" -> {
                    R.drawable.thumb_skyblue
                }
                "#4576EE" -> {
                    R.drawable.thumb_blue
                }
                else -> {
                    R.drawable.thumb_gray
                }
            }

            // Raises current to at least left, and it writes the change back into the item. For
            // example, left 10 and current 5 store 10. There is no clamp at the right end.
            if (item.left > item.current) {
                item.current = item.left
            }
            seekbar.setRange(item.left, item.right)
            seekbar.setProgress(item.current)
            // Disabled because the bar only shows progress and does not take touch input.
            seekbar.isEnabled = false
            seekbar.setProgressColor(ColorUtils.setAlphaComponent(color, 178)) //70% opacity
            seekbar.leftSeekBar.P(thumbId)
        }
    }

    /**
     * Shows item.subItem as a vertical list through a cached nested adapter. It serves both
     * ACTIVITY_SUMMARY_LIST and ACTIVITY_SUMMARY_PAGE.
     */
    private fun setActivitySummaryPage(helper: BaseViewHolder, item: HomeItem) {
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)

            // Recycled holders keep the decorations from earlier binds, so they are removed before
            // adding one. Otherwise the spacing would stack each time the row is bound.
            while (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(
                RecyclerTopDecoration(
                    0,
                    mContext.resources.getDimensionPixelSize(R.dimen.pt_43),
                    0,
                    0
                )
            )

            if (item.homeAdapter != null) {
                adapter = item.homeAdapter
            } else {
                item.homeAdapter = HomeAdapter(activity, lifecycle).apply {
                    addData(item.subItem)
                    isFirstOnly(true)
                }
                adapter = item.homeAdapter
            }
        }
    }

    /**
     * item.status holds the colour string here and tints both the card and the text.
     */
    private fun setActivityTag(helper: BaseViewHolder, item: HomeItem) {
        val card = helper.getView<CardView>(R.id.card_view)
        val textView = helper.getView<TextView>(R.id.activity)

        val color = Color.parseColor(item.status)
        card.setCardBackgroundColor(color)
        // Alpha on the CardView applies to the card and to everything drawn inside it.
        card.alpha = 0.1f;
        textView.setTextColor(color)

        helper.setText(R.id.activity, item.title)

        helper.setTypeface(R.id.activity, ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular))
    }

    /**
     * Shows the tags as a horizontal strip. Unlike the other containers, it builds a new nested
     * adapter on every bind and does not cache it in the item.
     */
    private fun setActivityTags(helper: BaseViewHolder, item: HomeItem) {
        val recyclerView = helper.getView<RecyclerView>(R.id.activity_recycler_view)
        val clickView = helper.getView<View>(R.id.click_view)

        val itemAdapter = HomeAdapter(activity, lifecycle).apply {
            addData(item.subItem)
            isFirstOnly(true)
            openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        }
        recyclerView.run {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            adapter = itemAdapter
            while (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(
                RecyclerDecoration(
                    0,
                    mContext.resources.getDimensionPixelSize(R.dimen.pt_20),
                    0,
                    0
                )
            )
        }
        // The position is read when the click happens and has the header count taken off, so it
        // indexes the data list. For example, layoutPosition 3 with one header gives 2.
        clickView.setOnClickListener {
            onItemClickListener?.onItemClick(
                this,
                clickView,
                helper.layoutPosition - headerLayoutCount
            )
        }
    }

    /**
     * Binds the daily briefing: the badge's visibility, a horizontal list of plan cards from a
     * cached nested adapter, and the link to the statistics screen.
     */
    private fun setBriefing(helper: BaseViewHolder, item: HomeItem) {
        val recyclerView = helper.getView<RecyclerView>(R.id.plan_recycler_view)
        val statistics = helper.getView<View>(R.id.statistics)

        helper.setVisible(R.id.statistics_badge, item.isItemVisible)

        recyclerView.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

        if (item.homeAdapter != null) {
            recyclerView.adapter = item.homeAdapter
        } else {
            item.homeAdapter =
                HomeAdapter(activity, lifecycle).apply {
                    addData(item.subItem)
                    isFirstOnly(true)
                    openLoadAnimation(BaseQuickAdapter.ALPHAIN)
                }
            recyclerView.adapter = item.homeAdapter
        }

        // Clears the decorations left from earlier binds so the spacing is applied only once.
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }

        recyclerView.addItemDecoration(
            RecyclerDecoration(
                mContext.resources.getDimensionPixelSize(R.dimen.pt_60),
                mContext.resources.getDimensionPixelSize(R.dimen.pt_30), 0,
                mContext.resources.getDimensionPixelSize(R.dimen.pt_60)
            )
        )

        // This assumes mContext is a FragmentActivity and throws ClassCastException otherwise.
        // Request code 11 is what that activity receives in onActivityResult.
        statistics.setOnClickListener {
            (mContext as FragmentActivity).startActivityForResult(
                Intent(mContext, MyStatisticsActivity::class.java),
                11
            )
        }
    }

    /**
     * Binds one plan card. item.status holds the card colour, and description and subDescription
     * fill the time and total fields.
     */
    private fun setBriefingList(helper: BaseViewHolder, item: HomeItem) {
        val cardView = helper.getView<CardView>(R.id.card_view)

        cardView.setCardBackgroundColor(Color.parseColor(item.status))
        helper.setText(R.id.plan_name, item.title)
        helper.setText(R.id.time, item.description)
        helper.setText(R.id.total, item.subDescription)
        helper.setTypeface(R.id.time, ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_bold))
        helper.setTypeface(R.id.total, ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular))
        helper.setGone(R.id.info_icon, item.isItemVisible)

        // A card that has a programId opens the program screens; one without it shows an info
        // popup with title and subTitle.
        cardView.setOnClickListener {
            if (!item.programId.isNullOrEmpty()) {
                // No activity means no navigation; the click is silently dropped.
                activity?.let { a ->
                    if(!PrefManager.getInstance().getBoolean("program_tutorial_complete_${item.programId}")) {
                        val tutorialIntent = Intent(a, ProgramTutorialActivity::class.java)
                        tutorialIntent.putExtra("program_id", item.programId)
                        tutorialIntent.putExtra("community_id", item.communityId)
                        tutorialIntent.putExtra("program_status", WalkOnNet.Response.Parser.CommunityProgram.ProgramStatus.APPROVED.statusCode)
                        tutorialIntent.putExtra("title", item.title)
                        a.startActivity(tutorialIntent)
                    } else {
                        val programIntent = Intent(a, ProgramActivity::class.java)
                        programIntent.putExtra("program_id", item.programId)
                        programIntent.putExtra("community_id", item.communityId)
                        programIntent.putExtra("program_status", WalkOnNet.Response.Parser.CommunityProgram.ProgramStatus.APPROVED.statusCode)
                        programIntent.putExtra("title", item.title)
                        programIntent.putExtra("from_home", true)
                        a.startActivity(programIntent)
                    }
                }
            } else {
                // The popup takes its text from Bundle arguments and is shown under the tag
                // "planName".
                val fragment = InfoPopupFragment()
                val bundle = Bundle()
                bundle.putString("title", item.title)
                bundle.putString("message", item.subTitle)
                fragment.arguments = bundle

                activity?.let {
                    fragment.show(it.supportFragmentManager, "planName")
                }
            }
        }
    }

    private fun setDateData(helper: BaseViewHolder, item: HomeItem) {
        helper.setText(R.id.day_name, item.title)
        helper.setText(R.id.day, item.subTitle)
        helper.setTypeface(R.id.day, ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular))
    }

    private fun setImageData(helper: BaseViewHolder, item: HomeItem) {
        val image = helper.getView<ImageView>(R.id.image)
        WalkOnV2Util.loadFullImage(mContext, image, item.imagePath, WalkOnUtils.convertDpToPixel(11f, mContext).toInt())
    }

    /**
     * Runs for every view type, so it first hides both lines and then shows only the flagged ones;
     * a recycled row would otherwise keep the earlier row's lines. In layouts without these views,
     * setVisible fails on the missing view, and the exception is swallowed.
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    private fun setLine(helper: BaseViewHolder, item: HomeItem) {
        try {
            helper.setVisible(R.id.top_line, false)
            helper.setVisible(R.id.bottom_line, false)
            if (item.topLine) {
                helper.setVisible(R.id.top_line, true)
            }
            if (item.bottomLine) {
                helper.setVisible(R.id.bottom_line, true)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Draws the report bar as coloured segments of 40, 20, 20 and 0 percent, which come to 80 in
     * total. The values are fixed in the code and do not come from the item.
     */
    private fun setReport(helper: BaseViewHolder, item: HomeItem) {
        val sleepSeekBar = helper.getView<WalkonSeekBar>(R.id.seekbar)

        // mutate() gives this seekbar its own copy of the thumb drawable's state. Hiding the thumb
        // here then does not change other views that share that drawable.
        sleepSeekBar.thumb.mutate().alpha = 0

        val progressItemList = ArrayList<ProgressItem>()

        var progressItem: ProgressItem

        progressItem = ProgressItem()

        progressItem = ProgressItem()
        progressItem.progressItemPercentage = 100f * 0.4f
        progressItem.color = R.color.dodger_blue
        progressItemList.add(progressItem)

        progressItem = ProgressItem()
        progressItem.progressItemPercentage = 100f * 0.2f
        progressItem.color = R.color.dark_sky_blue
        progressItemList.add(progressItem)

        progressItem = ProgressItem()
        progressItem.progressItemPercentage = 100f * 0.2f
        progressItem.color = R.color.periwinkle
        progressItemList.add(progressItem)

        progressItem = ProgressItem()
        progressItem.progressItemPercentage = 100f * 0f
        progressItem.color = R.color.gray_white
        progressItemList.add(progressItem)

        // invalidate forces a redraw so the new segments appear at once.
        sleepSeekBar.initData(progressItemList)
        sleepSeekBar.invalidate()
    }

    /**
     * Binds a text activity row. The arrow shows for every idx except 0, and a tap on the top area
     * goes to the item click listener at the header-adjusted position.
     */
    private fun setTextData(helper: BaseViewHolder, item: HomeItem) {
        val textCard = helper.getView<View>(R.id.topArea)

        helper.setText(R.id.time, item.time)
        helper.setTypeface(R.id.time, ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular))

        helper.setText(R.id.title, item.title)
        helper.setVisible(R.id.arrow, item.idx != 0)

        textCard.setOnClickListener {
            onItemClickListener?.onItemClick(this, textCard, helper.layoutPosition - headerLayoutCount)
        }
    }

    /**
     * Each bind resets the row to thumbnail mode by making the play button and thumbnail visible.
     * A play tap goes to the child click listener with adapterPosition, which does not subtract
     * headers, unlike the other clicks here.
     */
    private fun setVideo(helper: BaseViewHolder, item: HomeItem) {
        val play = helper.getView<View>(R.id.play)
        val thumbnail = helper.getView<ImageView>(R.id.thumbnail)

        WalkOnV2Util.loadImage(mContext, thumbnail, item.imagePath, WalkOnUtils.convertDpToPixel(11f, mContext).toInt())
        play.visibility = View.VISIBLE
        thumbnail.visibility = View.VISIBLE

        play.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, play, helper.adapterPosition)
        }
    }

    /**
     * Besides the lines set by setLine, the weather row has its own divider, which topLine also
     * controls.
     */
    private fun setWeatherData(helper: BaseViewHolder, item: HomeItem) {
        val weatherImage = helper.getView<ImageView>(R.id.icon)

        WalkOnViewUtils.loadImg(GlideApp.with(mContext), item.imagePath, weatherImage)

        helper.setText(R.id.title, item.title)
        helper.setText(R.id.status, item.subTitle)
        helper.setText(R.id.micro_dust, item.status)

        helper.setVisible(R.id.line, item.topLine)
    }

    /**
     * setLine runs first for every view type. Then the view type picks a setter, and types without
     * a branch get only the line handling.
     */
    public override fun convert(helper: BaseViewHolder, item: HomeItem) {
        setLine(helper, item)
        when {
            helper.itemViewType == HomeItem.DAILY_BRIEFING -> setBriefing(helper, item)
            helper.itemViewType == HomeItem.DAILY_BRIEFING_ITEM -> setBriefingList(
                helper,
                item
            )
            helper.itemViewType == HomeItem.DATE -> setDateData(helper, item)
            helper.itemViewType == HomeItem.ACTIVITY_TAGS -> setActivityTags(helper, item)
            helper.itemViewType == HomeItem.ACTIVITY_TAG -> setActivityTag(helper, item)
            helper.itemViewType == HomeItem.ACTIVITY_TEXT -> setTextData(helper, item)
            helper.itemViewType == HomeItem.ACTIVITY_IMAGE -> setImageData(helper, item)
            helper.itemViewType == HomeItem.WEATHER -> setWeatherData(helper, item)
            helper.itemViewType == HomeItem.VIDEO -> setVideo(helper, item)
            helper.itemViewType == HomeItem.ACTIVITY_SUMMARY_LIST -> setActivitySummaryPage(
                helper,
                item
            )
            helper.itemViewType == HomeItem.ACTIVITY_SUMMARY -> setActivitySummary(
                helper,
                item
            )
            helper.itemViewType == HomeItem.ACTIVITY_SUMMARY_PAGE -> setActivitySummaryPage(
                helper,
                item
            )
            helper.itemViewType == HomeItem.ACTIVITY_SUMMARY_ITEM -> setActivitySummaryItem(
                helper,
                item
            )
            helper.itemViewType == HomeItem.REPORT -> setReport(helper, item)
        }
    }

    /**
     * When a video row leaves the window, this removes any youtube_player view found inside the
     * container. It also makes the play button and thumbnail visible again, so the row shows its
     * thumbnail when it returns. When no player is present, findViewById returns null and nothing
     * is removed.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType == HomeItem.VIDEO) {
            val view = holder.getView<ConstraintLayout>(R.id.youtube_player_view)
            val player = view.findViewById<View>(R.id.youtube_player)
            player?.let {
                view.removeView(it)
            }

            val play = holder.getView<View>(R.id.play)
            val thumbnail = holder.getView<View>(R.id.thumbnail)

            play.visibility = View.VISIBLE
            thumbnail.visibility = View.VISIBLE
        }
    }
}
