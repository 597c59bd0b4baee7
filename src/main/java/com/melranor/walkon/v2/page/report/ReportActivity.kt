/*
 * Shows a weekly activity report screen: a horizontal strip of past-week tabs and a vertical list
 * of report cards for the selected week. getWeekDate builds week ranges ten at a time by moving
 * the shared calendar field further back each time, then appends them to reportAdapter; on the
 * first call it also selects the newest week and fetches its report. getReport either shows a
 * single empty-summary card when the range ends before the sign-up time, or queues an
 * authenticated request and turns the response's report entries into cards for activityAdapter.
 * Tapping a week tab moves the selection tracked by currentPosition, scrolls that tab toward the
 * start, and fetches its report. setAdapter must run before anything touches the adapters, since
 * both are lateinit.
 */
package com.melranor.walkon.v2.page.report

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melranor.walkon.R
import com.melranor.walkon.adapter.ReportAdapter
import com.melranor.walkon.databinding.WalkonActivityReportBinding
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.page.main.TimeLineLoadMoreView
import com.melranor.walkon.v2.page.main.WalkonBaseActivity
import com.melranor.walkon.v2.page.report.adapter.ReportItem
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.WalkOnAccountUtils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.layout.RecyclerDecoration
import com.melranor.walkon.walkon_framework.network.deprecated.NetworkManager
import com.melranor.walkon.walkon_io.network.http.AuthRequest
import com.melranor.walkon.walkon_io.network.http.WalkOnRequest
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class ReportActivity : WalkonBaseActivity() {

    private lateinit var binding: WalkonActivityReportBinding
    private lateinit var reportAdapter: ReportAdapter
    private lateinit var activityAdapter: ReportAdapter
    /**
     * Index in reportAdapter of the selected week tab. It starts at 0, which matches the tab that
     * getWeekDate(true) marks as selected.
     */
    private var currentPosition = 0
    /**
     * Cursor for generating weeks in the Asia/Seoul zone. Each getWeekDate iteration leaves it on
     * the last day of the week it just built, so the next load-more batch continues from the point
     * where the previous batch stopped.
     */
    var calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))

    /**
     * from and to are epoch milliseconds. title is only passed to the select log event. Progress
     * is shown here and hidden on every exit path that the code shows.
     */
    fun getReport(from:Long, to:Long,
        title:String){
        showProgressbar(binding.walkonProgressbar)
        // A range ending before the sign-up time cannot hold any records, so one empty-summary
        // card replaces the list without any network call.
        if(to < WalkOnAccountUtils.getSignUpTime(mContext)){
            val data = ArrayList<ReportItem>()
            val item =
                ReportItem(
                    ReportItem.ACTIVITY_SUMMARY_EMPTY
                ).apply {
                    this.title = "아직 기록이 없어 나의 전체 통계가\n생성되지 않았습니다."
                }
            data.add(item)
            binding.activiyRecyclerView.smoothScrollToPosition(0)
            activityAdapter.replaceData(data)
            hideProgressbar(binding.walkonProgressbar)
            return
        }
        // deliverResponse receives the parsed DailyReport. A null response leaves the current
        // cards in place but still hides the progress bar.
        val request: WalkOnRequest<WalkOnNet.Response.Parser.DailyReport> = object:AuthRequest<WalkOnNet.Response.Parser.DailyReport>(mContext){
            override fun deliverResponse(response: WalkOnNet.Response.Parser.DailyReport?) {
                if(response != null){
                    val data = ArrayList<ReportItem>()
                    addSelectLogEvent("DailyReport",title,"report")
                    // Report types map to cards: 1 becomes a rank card, 2 becomes a chart card
                    // with per-day children, and 0 becomes a tag card. Entries with any other type
                    // produce no card.
                    response.report.forEach { report->
                        when(report.type){
                            1 ->{
                                val item =
                                    ReportItem(
                                        ReportItem.WEEK_ACTIVITY_RANK
                                    ).apply {
                                        this.title = report.header
                                        this.avg = report.data.avg
                                        this.rank = report.data.rank
                                    }
                                data.add(item)

                            }
                            2 ->{
                                val item =
                                    ReportItem(
                                        ReportItem.WEEK_ACTIVITY_CHART
                                    ).apply {
                                        this.title = report.header
                                        this.subTitle = report.subPrev
                                        this.description = report.sub
                                        this.subDescription = report.subNext
                                        this.left = report.data.pick.pickNumLeft
                                        this.right = report.data.pick.pickNumRight
                                        this.min = report.data.pick.pickNumMin
                                        this.max = report.data.pick.pickNumMax
                                        // Each user entry becomes a WEEK_ACTIVITY_USER child of
                                        // the chart card. Its day, day text, value and text fill
                                        // title, subTitle, count and description.
                                        report.data.user.forEach { user->
                                            this.subItem.add(
                                                ReportItem(
                                                    ReportItem.WEEK_ACTIVITY_USER
                                                ).apply {
                                                    this.title = user.day
                                                    this.subTitle = user.dayText
                                                    this.count = user.`val`
                                                    this.description = user.text
                                                }
                                            )
                                        }
                                    }
                                data.add(item)
                            }
                            0 ->{
                                // An empty or null tag list adds no card at all, rather than
                                // adding a header with no tags.
                                if(!report.data.tags.isNullOrEmpty()){
                                    val item =
                                        ReportItem(
                                            ReportItem.USER_TAG
                                        ).apply {
                                            this.title = report.header
                                            report.data.tags.forEach {
                                                this.subItem.add(
                                                    ReportItem(
                                                        ReportItem.ACTIVITY_TAG
                                                    ).apply {
                                                        this.title = it.tag
                                                        this.status = it.color
                                                    }
                                                )
                                            }
                                        }
                                    data.add(item)
                                }
                            }
                        }
                    }
                    // The list scrolls back to the top before the new week's cards replace the old
                    // ones.
                    binding.activiyRecyclerView.smoothScrollToPosition(0)
                    activityAdapter.replaceData(data)
                }
                hideProgressbar(binding.walkonProgressbar)
            }
        }.setBodyArgs(WalkOnUtils.convertMillisToSec(from),
            WalkOnUtils.convertMillisToSec(to))
        // The bounds were converted from milliseconds to seconds in setBodyArgs before the request
        // joins the shared queue.
        NetworkManager.getInstance(mContext).getQueue().add(request)
    }

    /**
     * isFirst is true only for the initial batch from setAdapter. Load-more calls pass false, so
     * they add weeks without changing the selection.
     */
    private fun getWeekDate(isFirst:Boolean){
        val dateTime: DateTimeFormatter = DateTimeFormat.forPattern("yyyy/MM/dd").withLocale(Locale.KOREA)
            .withZone(DateTimeZone.forID("Asia/Seoul"))
        CoroutineScope(Dispatchers.Main).launch {
            // The ten items are built on the IO dispatcher, and this work mutates the shared
            // calendar field.
            val task = async(Dispatchers.IO) {
                val data = ArrayList<ReportItem>()
                (1..10).forEach {
                    val item =
                        ReportItem(
                            ReportItem.WEEK
                        ).apply {
                            val sb = StringBuilder()
                            // The start is the DateUtils result moved back 7 days, and the end is
                            // that start plus 6 days. For example, a start of 2/01 gives the range
                            // 2/01 - 2/07, and the calendar is left on 2/07 as input for the next
                            // iteration.
                            calendar = DateUtils.getFirstDayOfWeekCalendar(calendar)
                            calendar.add(Calendar.DAY_OF_YEAR, -7)
                            val weekStart = calendar.timeInMillis
                            sb.append(dateTime.print(weekStart))
                            sb.append(" - ")
                            calendar.add(Calendar.DAY_OF_YEAR, 6)
                            sb.append(dateTime.print(calendar.timeInMillis))
                            // A copy of the end day set to 23:59:59, so the range's upper bound
                            // covers the whole last day. The calendar itself is not changed by
                            // this.
                            val endTime = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul")).also { times->
                                times.timeInMillis = calendar.timeInMillis
                                times[Calendar.HOUR_OF_DAY] = 23
                                times[Calendar.MINUTE] = 59
                                times[Calendar.SECOND] = 59
                            }
                            from = weekStart
                            to = endTime.timeInMillis
                            // Only the first item of the initial batch is preselected. Its report
                            // is fetched on Main because getReport updates views.
                            if(isFirst && it == 1){
                                selected = true
                                CoroutineScope(Dispatchers.Main).launch {
                                    getReport(weekStart,endTime.timeInMillis,sb.toString())
                                }
                            }
                            title = sb.toString()
                        }
                    data.add(item)
                }
                data
            }
            // The results are appended on the main thread after the background build finishes.
            val data = task.await()
            reportAdapter.addData(data)
            // Ends the current load-more cycle, so scrolling to the end can trigger the next
            // batch.
            reportAdapter.loadMoreComplete()
        }
    }

    /**
     * Wires both lists: a horizontal week strip with load-more and a vertical report list. It ends
     * by loading the first batch of weeks.
     */
    private fun setAdapter() {
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        reportAdapter = ReportAdapter(this)
        reportAdapter.setNotDoAnimationCount(3)
        reportAdapter.isFirstOnly(false)
        activityAdapter = ReportAdapter(this)
        activityAdapter.setNotDoAnimationCount(3)
        activityAdapter.isFirstOnly(false)
        activityAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN )
        // Reaching the end of the week strip loads ten older weeks, which continue from the
        // calendar cursor.
        reportAdapter.setOnLoadMoreListener({
            getWeekDate(false)
        }, binding.weekRecyclerView)
        reportAdapter.setLoadMoreView(TimeLineLoadMoreView())
        binding.weekRecyclerView.adapter = reportAdapter
        binding.activiyRecyclerView.adapter = activityAdapter
        binding.weekRecyclerView.layoutManager = layoutManager
        val layout = LinearLayoutManager(mContext)
        layout.orientation = LinearLayoutManager.VERTICAL
        binding.activiyRecyclerView.layoutManager = layout
        // Clears any existing decorations, so spacing does not stack up if this runs more than
        // once.
        while (binding.weekRecyclerView.itemDecorationCount > 0) {
            binding.weekRecyclerView.removeItemDecorationAt(0)
        }
        // pt_35 is used as spacing on two sides of each week tab. The click scroller below adds
        // the same dimension.
        binding.weekRecyclerView.addItemDecoration(RecyclerDecoration(
            resources.getDimensionPixelSize(R.dimen.pt_35),0,0,
            resources.getDimensionPixelSize(R.dimen.pt_35)
        ))
        // Loads the first batch, which also selects the newest week and fetches its report.
        getWeekDate(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WalkonActivityReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setAdapter()
        // The previously selected tab is cleared and the tapped one is set before both rows are
        // redrawn. currentPosition is updated only after that, so the old row still gets
        // refreshed.
        reportAdapter.setOnItemClickListener { adapter, view, position ->
            (reportAdapter.getItem(currentPosition) as ReportItem?)?.selected = false
            (reportAdapter.getItem(position) as ReportItem?)?.selected = true
            reportAdapter.notifyItemChanged(position)
            reportAdapter.notifyItemChanged(currentPosition)
            currentPosition = position

            // Snaps the tapped tab to the start of the strip, offset by pt_35 on top of the
            // distance the superclass computes.
            val scroller = object : LinearSmoothScroller(mContext) {
                override fun getHorizontalSnapPreference(): Int {
                    return SNAP_TO_START
                }
                override fun calculateDxToMakeVisible(view: View, snapPreference: Int): Int {
                    return super.calculateDxToMakeVisible(view, snapPreference) +
                            resources.getDimensionPixelSize(R.dimen.pt_35)
                }
            }
            scroller.targetPosition = currentPosition
            binding.weekRecyclerView.layoutManager?.startSmoothScroll(scroller)

            // The stored range and title of the tapped week drive the report fetch. A null item
            // skips the fetch.
            val item = reportAdapter.getItem(position) as ReportItem?
            if(item != null){
                getReport(item.from,item.to,item.title)
            }
        }
        // The progress bar is shown while the first report loads; getReport hides it when it
        // finishes.
        showProgressbar(binding.walkonProgressbar)
    }
}
