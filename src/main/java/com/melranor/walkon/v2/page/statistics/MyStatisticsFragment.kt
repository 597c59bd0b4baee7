/*
 * Shows weekly or monthly activity statistics as a list of chart cards, one date range at a time,
 * with arrows to step to earlier or later ranges. onViewCreated reads the range kind, sets up the
 * adapter and chart fonts, then calls setCurrentWeek or setCurrentMonth, which write startTime,
 * endTime and the header before the matching request is queued. Each response is a list of cards
 * keyed by a numeric type. Each card becomes a StatisticsItem tree whose text parseText styles,
 * and the tree replaces the adapter data. The shared calendar stays on the last day of the shown
 * range between steps. visibleEndTime keeps the end of the first range and caps forward stepping.
 */
package com.melranor.walkon.v2.page.statistics

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melranor.walkon.R
import com.melranor.walkon.databinding.MyStatisticsFragmentBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.account.MyProfileActivity
import com.melranor.walkon.v2.page.gift.adapter.StatisticsAdapter
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.page.main.WalkonFragment
import com.melranor.walkon.v2.page.statistics.adapter.StatisticsItem
import com.melranor.walkon.v2.utils.CustomTypefaceSpan
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.layout.RecyclerTopDecoration
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

/**
 * Host fragment driven by the WalkonFragment hooks updateFragment and scrollUp; the range kind it
 * shows is fixed per instance by the "range" argument.
 */
class MyStatisticsFragment : WalkonFragment() {
    /**
     * Selects the request, card type codes and stepping. WEEK steps seven days and reads card
     * types 1 to 9. MONTH steps one month and reads types 101 to 107 and 109.
     */
    enum class ORDER {
        WEEK, MONTH
    }

    /**
     * Running total of vertical scroll deltas from the scroll listener; above zero means the list
     * sits below its top, so a fresh load scrolls back up.
     */
    private var scrollY = 0
    /**
     * Start of the shown range in milliseconds; sent to the server in seconds and printed in the
     * header and in detail intents.
     */
    private var startTime: Long = 0
    /**
     * End of the shown range: the last day with hour, minute and second set to 23:59:59 Seoul
     * time; milliseconds are whatever the calendar carried.
     */
    private var endTime: Long = 0
    /**
     * End of the first range ever computed, set only while it is 0 and never reset. The right
     * arrow hides when endTime equals it, and a non-zero value tells onViewCreated that the view
     * is being recreated.
     */
    private var visibleEndTime: Long = 0
    /**
     * Stepping cursor, starting at the current instant in the Asia/Seoul zone. After each
     * setCurrentWeek or setCurrentMonth it sits on the last day of the shown range, and the next
     * step starts from it.
     */
    private var calendar = Calendar.getInstance(
        TimeZone.getTimeZone("Asia/Seoul")
    )

    /**
     * Overwritten from the "range" argument in onViewCreated before anything reads it.
     */
    private var order: ORDER = ORDER.WEEK
    /**
     * Created in onViewCreated; response callbacks and the item click listener use it only after
     * that.
     */
    private lateinit var statisticsAdapter: StatisticsAdapter

    private var isFragmentLoaded = false
    private var isFragmentUpdated = false

    override fun updateFragment() {
        isFragmentUpdated = true
    }

    /**
     * Both fonts must be set before parseText runs; onViewCreated loads them before it queues the
     * first request.
     */
    private lateinit var chartRegularFont : Typeface
    private lateinit var chartBoldFont : Typeface

    /**
     * Non-null only between onCreateView and onDestroyView. Outside that window binding throws, so
     * network callbacks wrap their view work in try blocks.
     */
    private var _binding: MyStatisticsFragmentBinding? = null
    private val binding get() = _binding!!

    /**
     * Builds the view the adapter shows when its list is empty. It inflates gift_empty against
     * recyclerView without attaching it, then gives the title the empty-state message and the
     * measured height of emptyLayout. Returns null when the fragment has no activity.
     */
    private fun getEmptyDataView(): View? {
        val activity: Activity? = activity
        val inflater = activity?.layoutInflater
        val empty_layout = inflater?.inflate(R.layout.gift_empty, binding.recyclerView, false)
        val title = empty_layout?.findViewById<TextView>(R.id.title)
        title?.let {
            // The height is copied only when the title already has layout params; if emptyLayout
            // has not been measured yet, its measured height is 0.
            if (it.layoutParams != null) {
                it.height = binding.emptyLayout.measuredHeight
            }
            it.text = getString(R.string.statistics_empty_message)
        }
        return empty_layout
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1: a March timestamp gives 3 followed by the fixed
     * suffix. It uses its own Seoul calendar so the shared cursor is not moved.
     */
    private fun getMonthText(timestamp: Long): String {
        val calendar = Calendar.getInstance(
            TimeZone.getTimeZone("Asia/Seoul")
        )
        calendar.timeInMillis = timestamp
        val month = calendar[Calendar.MONTH] + 1
        return month.toString() + "월 전체"
    }

    /**
     * Requests monthly statistics for startTime to endTime and rebuilds the list from the response
     * cards. The progress bar stays visible until a response or error arrives, and while it does
     * the arrow buttons do nothing. Card types without a branch are skipped.
     */
    private fun getStatisticsMonthList() {
        showProgressbar()

        val req = object : AuthRequest<WalkOnNet.Response.Parser.StatisticsMonth?>(context) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.StatisticsMonth?) {
                hideProgressbar()
                val items = ArrayList<StatisticsItem>()
                // A null response leaves the previous list and empty view as they were; only the
                // progress bar is hidden.
                if (response != null) {
                    // hide the previous arrow when the previous month ends before the user joined
                    if (response.joinTime > 0) {
                        // A copy is used so the shared calendar stays on the shown range; joinTime
                        // is in seconds, hence the multiplication by 1000 below.
                        val cal = Calendar.getInstance(
                            TimeZone.getTimeZone("Asia/Seoul"))
                        cal.timeInMillis = calendar.timeInMillis
                        val monthEnd = DateUtils.getFirstDayOfMonthCalendar(cal)
                        // Adding one month and then subtracting one day moves from the first day
                        // returned by the helper to the last day of that same month. For example,
                        // the 1st of April becomes the 30th of April, checked at 23:59:59.
                        monthEnd.add(Calendar.MONTH, 1)
                        monthEnd.add(Calendar.DAY_OF_MONTH, -1)
                        monthEnd[Calendar.HOUR_OF_DAY] = 23
                        monthEnd[Calendar.MINUTE] = 59
                        monthEnd[Calendar.SECOND] = 59
                        // Guarded because binding throws if the view was destroyed before the
                        // response arrived.
                        try {
                            if (monthEnd.timeInMillis < response.joinTime * 1000) {
                                binding.arrowLeft.visibility = View.INVISIBLE
                            } else {
                                binding.arrowLeft.visibility = View.VISIBLE
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Cards become adapter items in server order; each type code picks one item
                    // layout, and nested data goes into subItem.
                    if (response.cards != null) {
                        for (card in response.cards) {
                            when (card.type)
                            {

                                // Monthly chart list: one CHART child per report and one
                                // CHART_DATA grandchild per data point, labelled with its week
                                // number and a fixed suffix; missing report strings become empty.
                                101 ->
                                {
                                    val item = StatisticsItem(StatisticsItem.MONTH_CHART_LIST)
                                    for (report in card.data.reports) {
                                        val subItem = StatisticsItem(StatisticsItem.CHART)
                                        subItem.recommend = report.recommend
                                        subItem.title = report.title ?: ""
                                        subItem.subTitle = report.unit ?: ""
                                        subItem.sum = report.sum ?: ""
                                        subItem.avg = report.davg ?: ""
                                        subItem.davg = report.avg ?: ""
                                        for (chartData in report.data) {
                                            val childItem: StatisticsItem =
                                                StatisticsItem(StatisticsItem.CHART_DATA)
                                            childItem.date = "${chartData.w}주차"
                                            childItem.title = chartData.d
                                            childItem.count = chartData.v.toInt()
                                            childItem.countText = chartData.t
                                            subItem.subItem.add(childItem)
                                        }
                                        item.subItem.add(subItem)
                                    }
                                    items.add(item)
                                }

                                // Text-only card; tapping a PROFILE_TEXT_BOX row opens the profile
                                // screen.
                                102 ->
                                {
                                    val item = StatisticsItem(StatisticsItem.PROFILE_TEXT_BOX)
                                    parseText(item, card.data.txt)
                                    items.add(item)
                                }

                                // Reuses the weekly goal layout with one CHART_DAY child per week,
                                // marked visible only when its v value is exactly 1.
                                103 ->
                                {
                                    val item = StatisticsItem(StatisticsItem.WEEK_CHART_GOAL)
                                    parseText(item, card.data.txt)
                                    for (week in card.data.weeks) {
                                        val childItem: StatisticsItem = StatisticsItem(StatisticsItem.CHART_DAY)
                                        childItem.title = "${week.w}주 차"
                                        childItem.isItemVisible = week.v.toInt() == 1
                                        item.subItem.add(childItem)
                                    }
                                    items.add(item)
                                }

                                104 ->
                                {
                                    val item = StatisticsItem(StatisticsItem.MONTH_CHART_RECOMMENDED)
                                    parseText(item, card.data.txt)
                                    items.add(item)
                                }

                                // Activity change-rate card. info keeps the raw card data so a tap
                                // can pass it to the detail screen.
                                105 ->
                                {
                                    val item = StatisticsItem(StatisticsItem.MONTH_CHART_AMOUNT)
                                    item.title = "월간 활동별 증감률"
                                    parseText(item, card.data.txt)
                                    item.info = card.data
                                    for (rate in card.data.rate) {
                                        val allItem = StatisticsItem(StatisticsItem.CHART_RATE)
                                        allItem.title = rate.t
                                        allItem.color = rate.c
                                        allItem.count = rate.v.toInt()
                                        allItem.subTitle = rate.vt
                                        allItem.sum = rate.sum0
                                        allItem.description = rate.sum1
                                        allItem.avg = rate.avg0
                                        allItem.subDescription = rate.avg1
                                        item.subItem.add(allItem)
                                    }
                                    items.add(item)
                                }

                                // Monthly comparison reuses the WEEK_CHART_DIFFERENCE layout, so
                                // the click branch for that type also serves it; unlike the weekly
                                // card, no title is set here.
                                106 ->
                                {
                                    val item = StatisticsItem(StatisticsItem.WEEK_CHART_DIFFERENCE)
                                    item.info = card.data
                                    item.count = card.data.v.toInt()
                                    parseText(item, card.data.txt)
                                    items.add(item)
                                }

                                // Activity time ranges become CHART_RATE children carrying label,
                                // value and color.
                                107 ->
                                {
                                    val item =
                                        StatisticsItem(StatisticsItem.WEEK_CHART_ACTIVITY_TIME)
                                    parseText(item, card.data.txt)
                                    for (range in card.data.range) {
                                        val childItem: StatisticsItem = StatisticsItem(StatisticsItem.CHART_RATE)
                                        childItem.title = range.t
                                        childItem.count = range.v.toInt()
                                        childItem.color = range.c
                                        item.subItem.add(childItem)
                                    }
                                    items.add(item)
                                }

                                109 ->
                                {
                                    val item =
                                        StatisticsItem(StatisticsItem.MONTH_CHART_ACTIVITY_RECOMMENDED)
                                    parseText(item, card.data.txt)
                                    items.add(item)
                                }
                            }
                        }
                    }

                    // replaceData swaps in the whole list. The empty view is set each time, so a
                    // response with no recognized cards still shows the empty message.
                    try {
                        statisticsAdapter.replaceData(items)
                        statisticsAdapter.setEmptyView(getEmptyDataView())

                        // Jumps back to the top only if the user has scrolled down, judged by the
                        // listener's running total.
                        if (scrollY > 0) binding.recyclerView.smoothScrollToPosition(0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }.apply {
            // On a request error the list is cleared to the empty view and scrolled up; the whole
            // block sits in a try because binding may already be gone.
            setExtraErrorListener {
                try {
                    hideProgressbar()
                    binding.recyclerView.smoothScrollToPosition(0)
                    statisticsAdapter.replaceData(ArrayList())
                    statisticsAdapter.setEmptyView(getEmptyDataView())
                } catch (e: java.lang.Exception) {
                }
            }
            // The body carries the range bounds in seconds, read when the request is built, so
            // setCurrentMonth must run before this method.
            setBodyArgs(WalkOnUtils.convertMillisToSec(startTime), WalkOnUtils.convertMillisToSec(endTime))
        }
        // Queued on the shared request queue. The callbacks come back later, possibly after the
        // view is destroyed.
        NetworkManager.getInstance(context).queue.add(req)
    }

    /**
     * Weekly counterpart of getStatisticsMonthList, with the same progress, join-time and
     * list-replacement flow, reading card types 1 to 9.
     */
    private fun getStatisticsWeekList() {
        showProgressbar()

        val req = object : AuthRequest<WalkOnNet.Response.Parser.Statistics?>(context) {
            override fun deliverResponse(response: WalkOnNet.Response.Parser.Statistics?) {
                hideProgressbar()
                val items = ArrayList<StatisticsItem>()
                if (response != null) {
                    // hide the previous arrow when the previous week ends before the user joined
                    if (response.joinTime > 0) {
                        val cal = Calendar.getInstance(
                            TimeZone.getTimeZone("Asia/Seoul"))
                        cal.timeInMillis = calendar.timeInMillis
                        // Subtracting 7 days and adding 6 lands one day before the helper's first
                        // day. For example, a first day on the 8th gives the 7th, the end of the
                        // previous week, checked at 23:59:59 against joinTime.
                        val weekEnd = DateUtils.getFirstDayOfWeekCalendar(cal)
                        weekEnd.add(Calendar.DAY_OF_YEAR, -7)
                        weekEnd.add(Calendar.DAY_OF_YEAR, 6)
                        weekEnd[Calendar.HOUR_OF_DAY] = 23
                        weekEnd[Calendar.MINUTE] = 59
                        weekEnd[Calendar.SECOND] = 59
                        try {
                            if (weekEnd.timeInMillis < response.joinTime * 1000) {
                                binding.arrowLeft.visibility = View.INVISIBLE
                            } else {
                                binding.arrowLeft.visibility = View.VISIBLE
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (response.cards != null) {
                        for (card in response.cards) {
                            when (card.type)
                            {
                                // Weekly chart list: like the monthly one, but each data point
                                // keeps its own date label, and a missing text becomes "0".
                                1 ->
                                {
                                    val item = StatisticsItem(StatisticsItem.WEEK_CHART_LIST)
                                    for (report in card.data.reports) {
                                        val subItem = StatisticsItem(StatisticsItem.CHART)
                                        subItem.recommend = report.recommend
                                        subItem.title = report.title ?: ""
                                        subItem.subTitle = report.unit ?: ""
                                        subItem.sum = report.sum ?: ""
                                        subItem.avg = report.avg ?: ""
                                        for (chartData in report.data) {
                                            val childItem: StatisticsItem = StatisticsItem(StatisticsItem.CHART_DATA)
                                            childItem.date = chartData.d
                                            childItem.count = chartData.v.toInt()
                                            childItem.countText = chartData.t ?: "0"
                                            subItem.subItem.add(childItem)
                                        }
                                        item.subItem.add(subItem)
                                    }
                                    items.add(item)
                                }

                                2 ->
                                {
                                    val item = StatisticsItem(StatisticsItem.PROFILE_TEXT_BOX)
                                    parseText(item, card.data.txt)
                                    items.add(item)
                                }

                                // Habit card: each tag becomes a WEEK_CHART_TAG child, added
                                // through the item's own subItem list.
                                3 ->
                                {
                                    val item = StatisticsItem(StatisticsItem.WEEK_CHART_HABIT)
                                    parseText(item, card.data.txt)
                                    val subItem = item.subItem
                                    for (tag in card.data.tags) {
                                        val childItem: StatisticsItem = StatisticsItem(StatisticsItem.WEEK_CHART_TAG)
                                        childItem.title = tag.tag
                                        subItem.add(childItem)
                                    }
                                    items.add(item)
                                }

                                // One CHART_DAY child per day, shown as reached only when its
                                // value is exactly 1.
                                4 ->
                                {
                                    val item = StatisticsItem(StatisticsItem.WEEK_CHART_GOAL)
                                    parseText(item, card.data.txt)
                                    for (day in card.data.days) {
                                        val childItem: StatisticsItem = StatisticsItem(StatisticsItem.CHART_DAY)
                                        childItem.title = day.d
                                        childItem.isItemVisible = day.v.toInt() == 1
                                        item.subItem.add(childItem)
                                    }
                                    items.add(item)
                                }

                                // Sleep card: vt becomes the title and v the count, alongside the
                                // recommend value.
                                5 ->
                                {
                                    val item = StatisticsItem(StatisticsItem.WEEK_CHART_SLEEP)
                                    item.title = card.data.vt
                                    item.recommend = card.data.recommend
                                    item.count = card.data.v.toInt()
                                    parseText(item, card.data.txt)
                                    items.add(item)
                                }

                                6 ->
                                {
                                    val item = StatisticsItem(StatisticsItem.WEEK_CHART_AMOUNT)
                                    item.title = "주간 활동별 증감률"
                                    parseText(item, card.data.txt)
                                    item.info = card.data
                                    for (rate in card.data.rate) {
                                        val allItem = StatisticsItem(StatisticsItem.CHART_RATE)
                                        allItem.title = rate.t
                                        allItem.color = rate.c
                                        allItem.count = rate.v.toInt()
                                        allItem.subTitle = rate.vt
                                        allItem.sum = rate.sum0
                                        allItem.description = rate.sum1
                                        allItem.avg = rate.avg0
                                        allItem.subDescription = rate.avg1
                                        item.subItem.add(allItem)
                                    }
                                    items.add(item)
                                }

                                // Relative step analysis card with a fixed title; info is kept for
                                // the detail screen opened on tap.
                                7 ->
                                {
                                    val item = StatisticsItem(StatisticsItem.WEEK_CHART_DIFFERENCE)
                                    item.title = "주간 걸음 수 상대 분석"
                                    item.info = card.data
                                    parseText(item, card.data.txt)
                                    item.count = card.data.v.toInt()
                                    items.add(item)
                                }

                                8 ->
                                {
                                    val item =
                                        StatisticsItem(StatisticsItem.WEEK_CHART_ACTIVITY_TIME)
                                    parseText(item, card.data.txt)
                                    for (range in card.data.range) {
                                        val childItem: StatisticsItem = StatisticsItem(StatisticsItem.CHART_RATE)
                                        childItem.title = range.t
                                        childItem.count = range.v.toInt()
                                        childItem.color = range.c
                                        item.subItem.add(childItem)
                                    }
                                    items.add(item)
                                }

                                // The BMI value is stored in second for the adapter to read.
                                9 ->
                                {
                                    val item = StatisticsItem(StatisticsItem.WEEK_CHART_BMI)
                                    parseText(item, card.data.txt)
                                    item.second = card.data.bmi
                                    items.add(item)
                                }
                            }
                        }
                    }

                    try {
                        statisticsAdapter.replaceData(items)
                        statisticsAdapter.setEmptyView(getEmptyDataView())

                        if (scrollY > 0) binding.recyclerView.smoothScrollToPosition(0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }.apply {
            // On error the list is cleared to the empty view; unlike the monthly handler, it does
            // not scroll to the top.
            setExtraErrorListener {
                hideProgressbar()
                statisticsAdapter.replaceData(ArrayList())
                try {
                    statisticsAdapter.setEmptyView(getEmptyDataView())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // The range bounds come from the values setCurrentWeek last wrote, in seconds.
        req.setBodyArgs(WalkOnUtils.convertMillisToSec(startTime), WalkOnUtils.convertMillisToSec(endTime))

        NetworkManager.getInstance(context).queue.add(req)
    }

    /**
     * Uses Calendar.WEEK_OF_MONTH of the given day under the default locale's week rules. For
     * example, an end date in the second week of March yields month 3 and week 2 in the label.
     */
    private fun getWeekText(timestamp: Long): String {
        val calendar = Calendar.getInstance(
            TimeZone.getTimeZone("Asia/Seoul")
        )
        calendar.timeInMillis = timestamp
        val month = calendar[Calendar.MONTH] + 1
        val week = calendar[Calendar.WEEK_OF_MONTH]
        return "${month}월 ${week}째 주"
    }

    /**
     * Appends each info.v to the item's spannableText and covers just that piece with the bold
     * font when b > 0, otherwise the regular one. Each span starts at the text's current length,
     * so repeated calls keep appending. For example, "ab" with b=1 then "cde" with b=0 give a bold
     * span over [0,2) and a regular span over [2,5).
     */
    private fun parseText(item: StatisticsItem, list: List<WalkOnNet.Response.Parser.StatisticsInfo>) {
        var i : Int
        for (info in list) {
            i = item.spannableText.length
            item.spannableText.append(info.v)

            if (info.b > 0) {
                item.spannableText.setSpan(
                    CustomTypefaceSpan("", chartBoldFont),
                    i,
                    i + info.v.length,
                    0
                )
            } else {
                item.spannableText.setSpan(
                    CustomTypefaceSpan("", chartRegularFont),
                    i,
                    i + info.v.length,
                    0
                )
            }
        }
    }

    /**
     * Moves the shared calendar one month back, or forward when next is true. It records startTime
     * as the first day and endTime as the last day at 23:59:59, prints both in the header, and
     * updates the arrows and label. A request must follow, because the request reads these fields.
     */
    private fun setCurrentMonth(next: Boolean) {
        val sb = StringBuilder()
        val f = DateTimeFormat.forPattern("yy/MM/dd").withLocale(Locale.KOREA).withZone(DateTimeZone.forID("Asia/Seoul"))

        calendar = DateUtils.getFirstDayOfMonthCalendar(calendar)
        // calendar is on the last day of the shown month, and getFirstDayOfMonthCalendar moves it
        // to the first day of the month before; two months more for next.
        if (next) calendar.add(
            Calendar.MONTH,
            2
        )
        startTime = calendar.timeInMillis
        sb.append(f.print(startTime)).append(" - ")
        // The first day plus one month minus one day gives the month's last day, for example the
        // 1st of April to the 30th of April. calendar is left there for the next step.
        calendar.add(
            Calendar.MONTH,
            1
        )
        calendar.add(
            Calendar.DAY_OF_MONTH,
            -1
        )
        sb.append(f.print(calendar.timeInMillis))
        val end = Calendar.getInstance(
            TimeZone.getTimeZone("Asia/Seoul")
        )
        end.timeInMillis = calendar.timeInMillis
        end[Calendar.HOUR_OF_DAY] = 23
        end[Calendar.MINUTE] = 59
        end[Calendar.SECOND] = 59
        endTime = end.timeInMillis

        // Only the first call sets this, so it stays on the latest range.
        if (visibleEndTime == 0L) {
            visibleEndTime = endTime
        }
        binding.weekDate.text = sb.toString()
        binding.weekDate.typeface = ResourcesCompat.getFont(
            requireContext(),
            R.font.spoqa_han_sans_neo_regular
        )
        // The right arrow disappears on the latest range, so the user cannot step past it.
        if (endTime == visibleEndTime) {
            binding.arrowRight.visibility = View.INVISIBLE
        } else {
            binding.arrowRight.visibility = View.VISIBLE
        }

        // The label is derived from endTime, so it names the month of the range's last day.
        binding.weekText.text = getMonthText(endTime)
    }

    /**
     * Week version: from the helper's first day, it steps 7 days back or forward and sets
     * startTime there. endTime is six days later at 23:59:59, so a start on the 8th gives an end
     * on the 14th, and calendar stays on that last day.
     */
    private fun setCurrentWeek(next: Boolean) {
        val sb = StringBuilder()
        val f = DateTimeFormat.forPattern("yy/MM/dd").withLocale(Locale.KOREA).withZone(DateTimeZone.forID("Asia/Seoul"))

        calendar = DateUtils.getFirstDayOfWeekCalendar(calendar)
        if (next) {
            calendar.add(
                Calendar.DAY_OF_YEAR,
                7
            )
        } else {
            calendar.add(
                Calendar.DAY_OF_YEAR,
                -7
            )
        }
        startTime = calendar.timeInMillis
        sb.append(f.print(startTime)).append(" - ")
        calendar.add(
            Calendar.DAY_OF_YEAR,
            6
        )
        sb.append(f.print(calendar.timeInMillis))
        val end = Calendar.getInstance(
            TimeZone.getTimeZone("Asia/Seoul")
        )
        end.timeInMillis = calendar.timeInMillis
        end[Calendar.HOUR_OF_DAY] = 23
        end[Calendar.MINUTE] = 59
        end[Calendar.SECOND] = 59
        endTime = end.timeInMillis

        if (visibleEndTime == 0L) {
            visibleEndTime = endTime
        }
        binding.weekDate.text = sb.toString()
        binding.weekDate.typeface = ResourcesCompat.getFont(
            requireContext(),
            R.font.spoqa_han_sans_neo_regular
        )
        if (endTime == visibleEndTime) {
            binding.arrowRight.visibility = View.INVISIBLE
            // The latest range gets a fixed label instead of the month and week text.
            binding.weekText.text = "지난 주"
        } else {
            binding.arrowRight.visibility = View.VISIBLE
            binding.weekText.text = getWeekText(endTime)
        }
    }

    /**
     * Wrapped because binding throws once the view is destroyed, and network callbacks may call
     * this late.
     */
    fun hideProgressbar() {
        try {
            binding.walkonProgressbar.visibility = View.GONE
        } catch (ignored: java.lang.Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = MyStatisticsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding with the view; fields such as calendar and visibleEndTime remain for
        // a recreated view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val linearLayoutManager = LinearLayoutManager(context)
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.setHasFixedSize(false)

        val arguments = arguments
        // The "range" argument is required: a missing value fails the cast to ORDER.
        order = arguments?.getSerializable("range") as ORDER
        statisticsAdapter = StatisticsAdapter(requireActivity())
        // With isFirstOnly and ALPHAIN, each row fades in only the first time it appears.
        statisticsAdapter.isFirstOnly(true)
        statisticsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        binding.recyclerView.adapter = statisticsAdapter
        binding.recyclerView.addItemDecoration(
            RecyclerTopDecoration(
                0,
                resources.getDimensionPixelSize(R.dimen.pt_40),
                0,
                0
            )
        )
        // Adds each dy to scrollY; responses use the total to decide whether to scroll back to the
        // top.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollY += dy
            }
        })

        // Both chart fonts are loaded before any request is queued, because parseText in the
        // response callbacks uses them.
        var face = Typeface
            .createFromAsset(
                requireContext().assets,
                "fonts/NotoSansKR-Regular-Hestia.otf"
            )

        chartRegularFont = face

        face = Typeface
            .createFromAsset(
                requireContext().assets,
                "fonts/NotoSansKR-Bold-Hestia.otf"
            )

        chartBoldFont = face

        // A tap opens a screen chosen by the row's item type; taps on other types do nothing.
        statisticsAdapter.setOnItemClickListener { adapter, _, position ->
            val type = statisticsAdapter.getItemViewType(position)
            when (type)
            {
                StatisticsItem.PROFILE_TEXT_BOX ->
                    startActivity(Intent(context, MyProfileActivity::class.java))

                StatisticsItem.WEEK_CHART_AMOUNT ->
                {
                    val item = statisticsAdapter.getItem(position) as StatisticsItem?

                    if (item != null) {
                        // Builds a range suffix of the form " (yyyy/MM/dd - yyyy/MM/dd)" from the
                        // current startTime and endTime.
                        val sb = StringBuilder()
                        val f = DateTimeFormat.forPattern("yyyy/MM/dd").withLocale(Locale.KOREA).withZone(DateTimeZone.forID("Asia/Seoul"))
                        sb.append(" (").append(f.print(startTime)).append(" - ")
                        sb.append(f.print(endTime)).append(")")

                        val intent = Intent(context, MyStatisticsDetailActivity::class.java)
                        intent.putExtra("title", item.title)
                        intent.putExtra("sub_title", binding.weekText.text)
                        intent.putExtra("desc", sb.toString())
                        intent.putExtra("type", StatisticsItem.WEEK_CHART_AMOUNT)
                        intent.putExtra("desc", sb.toString())
                        intent.putExtra("prefix", "주")
                        // info holds the raw card data stored when the response was parsed.
                        val data = item.info
                        intent.putExtra("item", data)
                        context?.let {
                            it.startActivity(intent)
                        }
                    }
                }

                // The monthly amount card opens the same detail screen with the WEEK_CHART_AMOUNT
                // type; its prefix extra differs.
                StatisticsItem.MONTH_CHART_AMOUNT ->
                {
                    val item = statisticsAdapter.getItem(position) as StatisticsItem?
                    if (item != null) {
                        val f = DateTimeFormat.forPattern("yyyy/MM/dd").withLocale(Locale.KOREA).withZone(DateTimeZone.forID("Asia/Seoul"))

                        val startDate = f.print(startTime)
                        val endDate = f.print(endTime)

                        val intent = Intent(context, MyStatisticsDetailActivity::class.java)
                        intent.putExtra("title", item.title)
                        intent.putExtra("sub_title", binding.weekText.text)
                        intent.putExtra("desc", " ($startDate - $endDate)")
                        intent.putExtra("prefix", "달")
                        intent.putExtra("type", StatisticsItem.WEEK_CHART_AMOUNT)
                        val data = item.info
                        intent.putExtra("item", data)
                        context?.let {
                            it.startActivity(intent)
                        }
                    }
                }

                // Reached by both weekly type 7 cards and monthly type 106 cards.
                StatisticsItem.WEEK_CHART_DIFFERENCE ->
                {
                    val item = statisticsAdapter.getItem(position) as StatisticsItem?
                    if (item != null) {
                        val f = DateTimeFormat.forPattern("yyyy/MM/dd").withLocale(Locale.KOREA).withZone(DateTimeZone.forID("Asia/Seoul"))
                        val startDate = f.print(startTime)
                        val endDate = f.print(endTime)
                        val intent = Intent(context, MyStatisticsDetailActivity::class.java)
                        intent.putExtra("title", item.title)
                        intent.putExtra("sub_title", binding.weekText.text)
                        intent.putExtra("desc", " ($startDate - $endDate)")
                        intent.putExtra("prefix", "주")
                        intent.putExtra("type", StatisticsItem.WEEK_CHART_DIFFERENCE)
                        val data = item.info
                        intent.putExtra("item", data)
                        context?.let {
                            it.startActivity(intent)
                        }
                    }
                }
            }
        }

        // The range must be set before the request, because startTime and endTime become its body.
        // When the view is recreated, calendar is moved one range forward so the step back lands
        // on the range that was already shown.
        if (order == ORDER.WEEK) {
            if (visibleEndTime != 0L) calendar.add(Calendar.DAY_OF_YEAR, 7)
            setCurrentWeek(false)
        } else {
            if (visibleEndTime != 0L) calendar.add(Calendar.MONTH, 1)
            setCurrentMonth(false)
        }

        if (order == ORDER.WEEK) {
            getStatisticsWeekList()
        } else if (order == ORDER.MONTH) {
            getStatisticsMonthList()
        }
        isFragmentLoaded = true

        // Ignored while the progress bar is visible, so a step cannot change calendar and the
        // range fields while a request is pending.
        binding.arrowLeft.setOnClickListener(
            { v: View? ->
                if (binding.walkonProgressbar.visibility == View.VISIBLE) return@setOnClickListener
                if (order == ORDER.WEEK) {
                    setCurrentWeek(false)
                    getStatisticsWeekList()
                } else if (order == ORDER.MONTH) {
                    setCurrentMonth(false)
                    getStatisticsMonthList()
                }
            }
        )
        // Steps forward; the arrow is hidden on the latest range, so the cursor does not pass
        // visibleEndTime.
        binding.arrowRight.setOnClickListener(
            { v: View? ->
                if (binding.walkonProgressbar.visibility == View.VISIBLE) return@setOnClickListener
                if (order == ORDER.WEEK) {
                    setCurrentWeek(
                        true
                    )
                    getStatisticsWeekList()
                } else if (order == ORDER.MONTH) {
                    setCurrentMonth(true)
                    getStatisticsMonthList()
                }
            }
        )
    }

    /**
     * Host hook; it swallows the exception binding throws when no view exists.
     */
    override fun scrollUp() {
        try {
            binding.recyclerView.smoothScrollToPosition(0)
        } catch (ignored: java.lang.Exception) {
        }
    }

    /**
     * Shown at the start of each request; its visibility also serves as the busy flag the arrow
     * handlers check.
     */
    fun showProgressbar() {
        try {
            binding.walkonProgressbar.visibility = View.VISIBLE
        } catch (ignored: java.lang.Exception) {
        }
    }

    companion object
}
