/*
 * Binds each statistics card in a list to its layout by item type. convert reads the holder's view
 * type and calls one or two set* helpers, and most card types write the shared header text through
 * setTextBox first. A chart-list card pairs a horizontal row of tab chips, drawn by a nested
 * instance of this same adapter, with a bar chart that setChart rebuilds for the selected tab. The
 * adapter-wide chartSeletedIndex carries that selection across binds. Amount cards also nest a
 * child adapter, and each child adapter is created on the first bind and then cached on its
 * StatisticsItem, so later binds of that item reuse it.
 */
package com.melranor.walkon.v2.page.gift.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.faskn.lib.ClickablePieChart
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.jaygoo.widget.RangeSeekBar
import com.jaygoo.widget.WalkonRangeSeekbar
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.report.adapter.ReportItem
import com.melranor.walkon.v2.page.report.chart.ChartDataSet
import com.melranor.walkon.v2.page.statistics.adapter.StatisticsItem
import com.melranor.walkon.v2.page.statistics.chart.DateValueFormatter
import com.melranor.walkon.v2.page.statistics.chart.HourValueFormatter
import com.melranor.walkon.v2.page.statistics.chart.MinuteValueFormatter
import com.melranor.walkon.v2.page.statistics.chart.WalkonRandererXAxis
import com.melranor.walkon.v2.page.statistics.chart.WalkonRendererLeftYAxis
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.Utils
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util
import com.melranor.walkon.v2.utils.layout.RecyclerDecoration
import com.melranor.walkon.v2.utils.layout.RecyclerTopDecoration

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.utils.Utils as ChartUtils
import com.melranor.walkon.v2.page.statistics.chart.DecimalValueFormatter
import com.faskn.lib.Slice
import unnamed.buildChart

/**
 * Multi-type adapter over StatisticsItem rows. The nested lists built in setAmount and
 * setWeekChartList are further instances of this class, made with the same activity, so one class
 * renders both the outer cards and their inner rows.
 */
class StatisticsAdapter(private val activity: FragmentActivity) :
    BaseMultiItemQuickAdapter<StatisticsItem, BaseViewHolder>(arrayListOf()) {

    /**
     * Index into a chart-list item's subItem for the tab currently shown. It lives on the adapter
     * rather than on the item, so it survives rebinds and is shared by every chart-list row this
     * adapter binds. setWeekChartList resets it to 0 when it points past the list being bound.
     */
    private var chartSeletedIndex = 0

    /**
     * Several types share one layout: both chart lists use item_chart_list, both amount types use
     * item_statistaic_amount, and both recommended types use the recommend box. They are told
     * apart later through itemViewType, in convert or inside the helpers.
     */
    init {
        addItemType(
            StatisticsItem.WEEK_STATISTICS_ACTIVITY,
            R.layout.item_week_statistaic_activity
        )
        addItemType(StatisticsItem.WEEK_CHART_LIST, R.layout.item_chart_list)
        addItemType(StatisticsItem.MONTH_CHART_LIST, R.layout.item_chart_list)
        addItemType(StatisticsItem.WEEK_CHART_HABIT, R.layout.item_statistaic_tag)
        addItemType(StatisticsItem.PROFILE_TEXT_BOX, R.layout.item_statistaic_text_box)
        addItemType(StatisticsItem.WEEK_CHART_GOAL, R.layout.item_statistaic_goal)
        addItemType(StatisticsItem.WEEK_CHART_SLEEP, R.layout.item_statistaic_sleep)
        addItemType(StatisticsItem.WEEK_CHART_AMOUNT, R.layout.item_statistaic_amount)
        addItemType(StatisticsItem.CHART_RATE, R.layout.item_statistaic_rate)
        addItemType(
            StatisticsItem.WEEK_CHART_DIFFERENCE,
            R.layout.item_statistaic_difference
        )
        addItemType(
            StatisticsItem.CHART_DIFFERENCE_DETAIL,
            R.layout.item_statistaic_difference_detail
        )
        addItemType(
            StatisticsItem.WEEK_CHART_ACTIVITY_TIME,
            R.layout.item_statistaic_activity_time
        )
        addItemType(StatisticsItem.WEEK_CHART_BMI, R.layout.item_statistaic_bmi)
        addItemType(StatisticsItem.MONTH_CHART_AMOUNT, R.layout.item_statistaic_amount)
        addItemType(
            StatisticsItem.MONTH_CHART_RECOMMENDED,
            R.layout.item_statistaic_recommend_box
        )
        addItemType(
            StatisticsItem.MONTH_CHART_ACTIVITY_RECOMMENDED,
            R.layout.item_statistaic_recommend_box
        )
        addItemType(StatisticsItem.CHART_AMOUNT_DETAIL, R.layout.item_amount_detail)
    }

    /**
     * Returns the BMI band as an index into setBmi's five seekbars. Each band includes its lower
     * bound and excludes its upper bound, so 23f gives 2 and 18.4f gives 0. A value below 15, or
     * of 40 and above, falls through and gives -1.
     */
    private fun getBmiProgressIndex(value: Float): Int {
        when {
            value >= 15f && value < 18.5f -> return 0
            value >= 18.5f && value < 23f -> return 1
            value >= 23f && value < 25f -> return 2
            value >= 25f && value < 30f -> return 3
            value >= 30f && value < 40f -> return 4
            else -> {

            }
        }
        return -1
    }

    /**
     * Fills up to six legend labels and a pie chart from subItem, then places a popup that shows
     * the largest share. Each subItem's color must be a string Color.parseColor accepts, or the
     * bind throws. Its count is shown with a percent sign.
     */
    private fun setActivityTime(holder: BaseViewHolder, item: StatisticsItem) {

        val chart = holder.getView<ClickablePieChart>(R.id.chart)
        val popupView = holder.getView<CardView>(R.id.popup_view)
        val textViewPopupText = holder.getView<TextView>(R.id.textViewPopupText)
        val textViews = arrayOf(
            holder.getView<TextView>(R.id.title_1),
            holder.getView<TextView>(R.id.title_2),
            holder.getView<TextView>(R.id.title_3),
            holder.getView<TextView>(R.id.title_4),
            holder.getView<TextView>(R.id.title_5),
            holder.getView<TextView>(R.id.title_6),
        )

        val result = arrayListOf<Slice>()

        // Slots past the end of subItem are blanked and lose their dot, so a recycled holder never
        // keeps labels from a longer list. Entries beyond the sixth appear in neither the legend
        // nor the chart.
        for (i in 0 until 6) {
            val textView = textViews[i]
            if (item.subItem.size - 1 < i) {
                textView.text = ""
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            } else {
                textView.text = "${item.subItem[i].title} ${item.subItem[i].count}%"

                //color Drawable
                val shape = GradientDrawable()
                // A 7dp oval filled with the slice's color is set as the label's left drawable, so
                // each legend entry matches its slice.
                val size = WalkOnUtils.convertDpToPixel(7f, mContext)
                val color = Color.parseColor(item.subItem[i].color)
                shape.shape = GradientDrawable.OVAL
                shape.setColor(color)
                shape.setSize(size.toInt(), size.toInt())
                textView.setCompoundDrawablesWithIntrinsicBounds(shape, null, null, null)

                // Each slice takes the count as its value, together with the parsed color, the
                // title and its position i in subItem.
                result.add(
                    Slice(
                        item.subItem[i].count.toFloat(),
                        color,
                        item.subItem[i].title,
                        i
                    )
                )
            }
        }

        chart.setPieChart(buildChart {
            activityList { result }
            onCenter { WalkOnUtils.convertDpToPixel(10f, mContext) }
            startAngle { 90f }
            sliceLabel { _, _ -> }
        })

        // The popup describes the biggest slice, and on a tie it keeps the first one. With no
        // subItems maxByOrNull gives null, so no popup text is set and no listener is added.
        val pieData = result.maxByOrNull { it.value }

        pieData?.let {
            textViewPopupText.text = "${it.value.toInt()}%"
            textViewPopupText.typeface =
                ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_bold)
            textViewPopupText.setTextColor(it.color)

            // Positioning waits for the pre-draw pass because the chart's geometry and the popup's
            // measured size are only real after layout. The listener removes itself first, so it
            // runs once for each bind.
            chart.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    chart.viewTreeObserver.removeOnPreDrawListener(this)
                    // pos[0] and pos[1] are used as x and y for this slice. The popup is centred
                    // on x and moved 30dp left, then placed half its height plus 44dp below y.
                    val pos = chart.b(it.data)
                    popupView.x = (pos[0] - popupView.measuredWidth / 2) - WalkOnUtils.convertDpToPixel(30f, mContext)
                    popupView.y = pos[1] + (popupView.measuredHeight / 2) + WalkOnUtils.convertDpToPixel(44f, mContext)
                    return true
                }
            })
        }
    }

    /**
     * Shows the item's subItems as a vertical list inside the card, through a nested
     * StatisticsAdapter that is built once and then cached on the item.
     */
    private fun setAmount(holder: BaseViewHolder, item: StatisticsItem) {
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        // A recycled holder keeps the decorations from earlier binds. Without this removal, the
        // top spacing would be added again on every rebind.
        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }

        recyclerView.addItemDecoration(
            RecyclerTopDecoration(
                0,
                mContext.resources.getDimensionPixelSize(R.dimen.pt_50), 0, 0
            )
        )

        // The child adapter is stored on item. Binding the same item again reuses it with its
        // rows, while a different item bound into this holder brings its own adapter or gets a new
        // one.
        if (item.statisticsAdapter != null) {
            recyclerView.adapter = item.statisticsAdapter
        } else {
            val statisticsAdapter = StatisticsAdapter(activity)
            statisticsAdapter.addData(item.subItem)
            statisticsAdapter.isFirstOnly(true)
            recyclerView.adapter = statisticsAdapter
            item.statisticsAdapter = statisticsAdapter
        }
        // A list takes every touch on it (rows and the gaps between them): the card takes them instead,
        // so a tap anywhere on it opens its detail.
        recyclerView.setOnTouchListener { _, event -> holder.itemView.onTouchEvent(event) }
    }

    /**
     * Marks the user's BMI, read from item.second, on one of five disabled range bars. It labels
     * the value with a band name and slides the my_bmi_layout bubble above the mark, keeping it
     * within bounds set by the line view's width.
     */
    private fun setBmi(holder: BaseViewHolder, item: StatisticsItem) {
        val myBmiLayout = holder.getView<CardView>(R.id.my_bmi_layout)
        val line = holder.getView<View>(R.id.line)
        val myBmi = item.second

        val seekbarArray = arrayOf(
            holder.getView<WalkonRangeSeekbar>(R.id.range_1),
            holder.getView<WalkonRangeSeekbar>(R.id.range_2),
            holder.getView<WalkonRangeSeekbar>(R.id.range_3),
            holder.getView<WalkonRangeSeekbar>(R.id.range_4),
            holder.getView<WalkonRangeSeekbar>(R.id.range_5)
        )

        // Every bar first gets the transparent thumb and is disabled, which clears any mark left
        // on a recycled holder. Only the bar for the current band then gets the header thumb.
        for (seekbar in seekbarArray) {
            seekbar.leftSeekBar.P(R.drawable.transparent)
            seekbar.isEnabled = false
        }

        // The text is the band name for the index, followed by the value and "BMI" in parentheses.
        // For example, 24.1 gives index 2 and "과체중(24.1BMI)". Index -1 uses the last text.
        val index = getBmiProgressIndex(myBmi)
        holder.setText(R.id.my_bmi, "${
            when (index) {
                0 -> "저체중"
                1 -> "정상"
                2 -> "과체중"
                3 -> "비만"
                4 -> "고도비만"
                else -> "측정기준 초과"
            }
        }($myBmi" + "BMI)")

        // Index -1 cannot address seekbarArray, so a value outside the bands marks no bar and
        // moves no bubble.
        if (index > -1) {
            seekbarArray[index].leftSeekBar.P(R.drawable.header)
            seekbarArray[index].setProgress(myBmi)
            seekbarArray[index].tickMarkTextSize =
                WalkOnUtils.convertDpToPixel(10f, mContext).toInt()
            // Waits for layout so that the bar's screen position, its progressX and the widths of
            // the bubble and line are real values.
            seekbarArray[index].viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    seekbarArray[index].viewTreeObserver.removeOnPreDrawListener(this)

                    val loc = IntArray(2)
                    seekbarArray[index].getLocationOnScreen(loc)

                    // Starts from the bubble centred on the thumb's screen x, then moves 52dp
                    // further left. For example, at density 1 with loc[0] 100, progressX 200 and a
                    // 120px bubble, offset is 100 + 200 - 60 - 52 = 188.
                    var offset =
                        loc[0] + seekbarArray[index].progressX - myBmiLayout.width / 2 - WalkOnUtils.convertDpToPixel(
                            52f,
                            mContext
                        )

                    // Left clamp: offset + 48dp < 24dp means offset is below -24dp, and then the
                    // bubble is pinned at -24dp.
                    if (offset + WalkOnUtils.convertDpToPixel(48f, mContext) < WalkOnUtils.convertDpToPixel(
                            24f,
                            mContext
                        )
                    ) {
                        offset = -WalkOnUtils.convertDpToPixel(24f, mContext)
                    } else if ((offset + WalkOnUtils.convertDpToPixel(
                            48f,
                            mContext
                        )) + myBmiLayout.width / 2 > line.width
                    ) {
                        // Right clamp: when offset + 48dp plus half the bubble width passes the
                        // line width, the bubble is moved so its right edge lands at the line
                        // width plus 24dp.
                        offset = (line.width + WalkOnUtils.convertDpToPixel(
                            24f,
                            mContext
                        )) - myBmiLayout.width
                    }

                    myBmiLayout.translationX = offset
                    return true
                }

            })
        }

        val typeFace = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)

        holder.setTypeface(R.id.text_sun, typeFace)
        holder.setTypeface(R.id.text_mon, typeFace)
        holder.setTypeface(R.id.text_tue, typeFace)
        holder.setTypeface(R.id.text_wed, typeFace)
        holder.setTypeface(R.id.text_thu, typeFace)
        holder.setTypeface(R.id.text_sat, typeFace)
    }

    /**
     * Sets up the chart and fills it with one bar per subItem of a single series item, such as one
     * tab of a chart list. setWeekChartList calls it on every bind and again on every tab tap, so
     * every setting it relies on is applied here each time.
     */
    private fun setChart(holder: BaseViewHolder, chart: BarChart, item: StatisticsItem) {
        // In MPAndroidChart, clear() sets the chart's data to null, so further down the branch
        // that builds a new BarData is the one taken after this call.
        chart.clear()

        val typeface = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)

        chart.setXAxisRenderer(
            WalkonRandererXAxis(
                chart.viewPortHandler,
                chart.xAxis,
                chart.getTransformer(YAxis.AxisDependency.LEFT)
            )
        )

        val typeFaceLeft = typeface!!
        // `!!` throws here if the font cannot be loaded. The renderer also receives the recommend
        // value, formatted through Utils.getFormattedValue.
        chart.rendererLeftYAxis = WalkonRendererLeftYAxis(
            chart.viewPortHandler,
            chart.axisLeft,
            chart.getTransformer(YAxis.AxisDependency.LEFT),
            typeFaceLeft,
            Utils.getFormattedValue(item.recommend)
        )

        chart.description.g(false)
        chart.setPinchZoom(false)
        chart.setDrawBarShadow(false)
        chart.setDrawGridBackground(false)
        chart.setBorderWidth(0f)
        chart.setDoubleTapToZoomEnabled(false)

        //범례 없애기
        val legend = chart.legend
        legend.g(false)

        chart.setExtraTopOffset(75f)

        chart.setScaleEnabled(false)

        // Week labels carry a second line with the weekday, which the larger bottom offset for
        // week charts (15 against 5) makes room for.
        if (holder.itemViewType == StatisticsItem.WEEK_CHART_LIST) {
            chart.setExtraBottomOffset(15f)
        } else {
            chart.setExtraBottomOffset(5f)
        }

        chart.setExtraLeftOffset(25f)
        chart.setExtraRightOffset(24f)
        chart.setMinOffset(0f)

        // textSize comes out as 12 times the user's font scale (scaledDensity / density). For
        // example, it is 12 at the default scale and 13.8 at a scale of 1.15.
        val scaledDensity = mContext.resources.displayMetrics.scaledDensity
        val density = mContext.resources.displayMetrics.density
        val textSize : Float = (12 * scaledDensity) / density


        // Marker
        val mv: MarkerView = com.melranor.walkon.v2.page.statistics.chart.MarkerView(mContext, R.layout.custom_marker_view)
        mv.setChartView(chart)
        chart.marker = mv

        chart.setScaleEnabled(false)
        val xAxis: XAxis = chart.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.P(false)
        xAxis.O(true)
        xAxis.h(ContextCompat.getColor(mContext, R.color.brownish_grey))
        xAxis.i(textSize)
        xAxis.j(typeface)
        xAxis.l(17.5f)
        xAxis.K(ContextCompat.getColor(mContext, R.color.pale_grey))
        xAxis.L(0f)

        chart.axisLeft.P(true)
        chart.axisLeft.Q(true)
        chart.axisLeft.O(false)
        chart.axisLeft.S(ContextCompat.getColor(mContext, R.color.pale_grey))

        chart.axisLeft.h(ContextCompat.getColor(mContext, R.color.brownish_grey))
        chart.axisLeft.i(textSize)
        chart.axisLeft.j(typeface)
        chart.axisLeft.T(1f)
        chart.axisLeft.R(10f)
        chart.axisLeft.J()
        chart.axisLeft.p0(0f)
        chart.axisLeft.k(9f)

        chart.axisLeft.o0(47f)
        chart.axisLeft.n0(47f)


        // Only a positive recommend gets a LimitLine at that height, labelled "권장량". With zero or
        // a negative value, no line is created.
        if (item.recommend > 0) {
            val leftAxis = chart.axisLeft
            val limitLine = LimitLine(item.recommend.toFloat(), "권장량")
            limitLine.w(1f)
            limitLine.v(ContextCompat.getColor(mContext, R.color.chart_red))
            limitLine.m(ChartUtils.convertDpToPixel(4.9f), ChartUtils.convertDpToPixel(3.6f), 0f)
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP)
            limitLine.i(10f)
            limitLine.h(ContextCompat.getColor(mContext, R.color.white))
            leftAxis.m(limitLine)
        }

        chart.axisRight.P(false)
        chart.axisRight.Q(false)
        chart.axisRight.O(false)
        chart.animateY(500)
        val l: Legend = chart.legend
        l.g(false)

        // yVals and labels are filled together, one element per subItem, so the bar at x index i
        // pairs with labels[i].
        val yVals = ArrayList<BarEntry>()
        val labels = ArrayList<String>()

        val inFormat = SimpleDateFormat("yyyy-MM-dd")

        // Each bar carries a ReportItem holding countText and a subtitle: the title, or the date
        // when the title is empty. Its type colour starts brownish grey and becomes clear blue for
        // any count of 0 or more, so only negative counts stay grey.
        item.subItem.forEachIndexed { index, it ->
            val itemData = ReportItem(ReportItem.CHART_DATA)
            itemData.type = ContextCompat.getColor(mContext, R.color.brownish_grey)
            itemData.selected = true
            itemData.title = it.countText
            if (it.title != "") {
                itemData.subTitle = it.title
            } else {
                itemData.subTitle = it.date
            }

            if (it.count >= 0) {
                itemData.type = ContextCompat.getColor(mContext, R.color.clear_blue)
            }

            yVals.add(BarEntry(index.toFloat(), it.count.toFloat(), itemData))
            // Week charts label each bar with the last dash-separated part of the date and, on a
            // second line, a short weekday in parentheses. The date is parsed as yyyy-MM-dd after
            // trimming, and the weekday is read in the Asia/Seoul zone.
            if (holder.itemViewType == StatisticsItem.WEEK_CHART_LIST) {
                try {
                    val core = inFormat.parse(it.date.trim())

                    val cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"))
                    cal.time = core
                    labels.add("${it.date.split("-".toRegex(), 0).last()}\n(${
                        DateUtils.getDateOfWeekShort(
                            cal,
                            mContext.resources
                        )
                    })")
                } catch (e: Exception) {
                    // Any parse failure falls back to the day part alone, so a malformed date
                    // still yields a label. A date with no dash at all is used whole, since last()
                    // returns the only element.
                    labels.add(it.date.split("-".toRegex(), 0).last())
                }
            } else {
                labels.add(it.date.split("-".toRegex(), 0).last())
            }


        }


        // The value handed to M is the larger of the highest count and recommend, times 1.1. For
        // example, a top count of 800 with recommend 1000 gives 1100, and a top count of 1200
        // gives 1320. An empty subItem skips this step.
        item.subItem.maxByOrNull { it.count }?.let {
            if (it.count < item.recommend) {
                chart.axisLeft.M(item.recommend * 1.1f)
            } else {
                chart.axisLeft.M((it.count) * 1.1f)
            }
        }

        // The exact title picks the number passed to R and the formatter passed to X. Unlike
        // setRecommend, spaces are not stripped here, so only "걸음 수" with its space matches. Other
        // titles keep the 10f passed earlier and get no formatter from this block.
        when(item.title) {
            "수면" -> {
                chart.axisLeft.R(120f)
                chart.axisLeft.X(HourValueFormatter())
            }
            "걷기운동" -> {
                chart.axisLeft.R(20f)
                chart.axisLeft.X(MinuteValueFormatter())
            }
            "걸음 수" -> {
                chart.axisLeft.R(5000f)
                chart.axisLeft.X(DecimalValueFormatter(0))
            }
            "파워워킹" -> {
                chart.axisLeft.R(20f)
                chart.axisLeft.X(MinuteValueFormatter())
            }
        }

        if (chart.axisLeft.r() <= chart.axisLeft.t()) {
            chart.axisLeft.M(chart.axisLeft.t())
        }

        chart.axisLeft.N(0f)

        // The entry count and the label array given to DateValueFormatter both follow subItem, so
        // the labels line up with the bars built above.
        xAxis.U(item.subItem.size)
        xAxis.X(DateValueFormatter(labels.toTypedArray()))

        val set1: ChartDataSet

        // The reuse branch swaps the values inside the existing first data set and notifies both
        // the data and the chart. Otherwise a new ChartDataSet is created with its colours, hidden
        // value text and highlight alpha 0.
        if (chart.data != null && (chart.data?.dataSetCount ?: 0) > 0) {
            set1 = chart.data!!.getDataSetByIndex(0) as ChartDataSet
            set1.setValues(yVals)
            chart.data?.notifyDataChanged()
            chart.notifyDataSetChanged()
        } else {
            //그래프 색상
            set1 = ChartDataSet(yVals, "Data Set")
            set1.setColors(
                ContextCompat.getColor(mContext, R.color.greenish_teal),
                ContextCompat.getColor(mContext, R.color.lipstick),
                ContextCompat.getColor(mContext, R.color.orangey_red)
            )
            set1.setDrawValues(false)
            set1.setBarShadowColor(ContextCompat.getColor(mContext, R.color.pale_grey))
            set1.setHighLightAlpha(0)

            val dataSets: ArrayList<BarDataSet> = ArrayList()
            dataSets.add(set1)

            val data = BarData(dataSets)
            // BarData widths are in x-axis units, one unit per bar. More than five labels, as on a
            // seven-day week, gives 0.2; five or fewer gives 0.15.
            if (labels.size > 5) {
                data.setBarWidth(0.2f)
            } else {
                data.setBarWidth(0.15f)
            }

            chart.data = data
            chart.setFitBars(true)
        }

        chart.invalidate()
    }

    /**
     * Fills a disabled 0..100 bar from 0 up to item.count, using the livid thumb on the right end.
     */
    private fun setDifference(holder: BaseViewHolder, item: StatisticsItem) {
        val seekbar = holder.getView<WalkonRangeSeekbar>(R.id.seekbar)
        seekbar.r(true)

        Color.parseColor("#5C60F5")

        seekbar.setRange(0f, 100f)

        // Counts over 100 are clamped in the item itself, so the stored value changes as well; for
        // example, 130 becomes 100.
        if (item.count > 100) {
            item.count = 100
        }

        if (item.count > 100) {
            item.count = 100
        }

        seekbar.isEnabled = false
        seekbar.setProgress(0f, item.count.toFloat())
        seekbar.leftSeekBar.P(R.drawable.transparent)
        seekbar.rightSeekBar.P(R.drawable.thumb_livid)
    }

    /**
     * Shows one day slot per subItem by index, in Sunday-to-Saturday order. Each shown slot gets a
     * check image and a title. subItem must hold at most seven entries, one for each slot.
     */
    private fun setGoal(holder: BaseViewHolder, item: StatisticsItem) {
        val imageLayout = arrayOf(
            holder.getView<LinearLayout>(R.id.Image_layout_1),
            holder.getView<LinearLayout>(R.id.Image_layout_2),
            holder.getView<LinearLayout>(R.id.Image_layout_3),
            holder.getView<LinearLayout>(R.id.Image_layout_4),
            holder.getView<LinearLayout>(R.id.Image_layout_5),
            holder.getView<LinearLayout>(R.id.Image_layout_6),
            holder.getView<LinearLayout>(R.id.Image_layout_7)
        )
        val checkImages = arrayOf(
            holder.getView<ImageView>(R.id.check_sun),
            holder.getView<ImageView>(R.id.check_mon),
            holder.getView<ImageView>(R.id.check_tue),
            holder.getView<ImageView>(R.id.check_wed),
            holder.getView<ImageView>(R.id.check_thu),
            holder.getView<ImageView>(R.id.check_fri),
            holder.getView<ImageView>(R.id.check_sat)
        )

        val textArray = arrayOf(
            holder.getView<TextView>(R.id.text_sun),
            holder.getView<TextView>(R.id.text_mon),
            holder.getView<TextView>(R.id.text_tue),
            holder.getView<TextView>(R.id.text_wed),
            holder.getView<TextView>(R.id.text_thu),
            holder.getView<TextView>(R.id.text_fri),
            holder.getView<TextView>(R.id.text_sat)
        )

        // All seven slots are hidden first, so on a recycled holder the slots past the current
        // list stay hidden.
        for (image in imageLayout) {
            image.visibility = View.GONE
        }

        item.subItem.forEachIndexed { index, statisticsItem ->
            imageLayout[index].visibility = View.VISIBLE


            // isItemVisible picks the select image with brownish-grey text; otherwise the slot
            // gets the not-select image with daygrey text.
            if (statisticsItem.isItemVisible) {
                checkImages[index].setImageResource(R.drawable.select_img)
                textArray[index].setTextColor(ContextCompat.getColor(mContext, R.color.brownish_grey))
            } else {
                checkImages[index].setImageResource(R.drawable.not_select_img)
                textArray[index].setTextColor(ContextCompat.getColor(mContext, R.color.daygrey))
            }

            textArray[index].text = statisticsItem.title
        }

    }

    /**
     * Draws item.count as a bar growing from the centre of a -100..100 range. Negative values fill
     * from count up to 0 with the thumb on the left; other values fill from 0 up to count with the
     * thumb on the right. For example, -30 gives setProgress(-30, 0).
     */
    private fun setRate(holder: BaseViewHolder, item: StatisticsItem) {
        val color = Color.parseColor(item.color)
        val seekbar = holder.getView<WalkonRangeSeekbar>(R.id.seekbar)
        seekbar.r(true)

        holder.setText(R.id.title, item.title)
        holder.setTextColor(R.id.title, color)
        holder.setText(R.id.recommended, item.subTitle)
        holder.setTypeface(R.id.recommended, ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular))

        if (!item.countText.isBlank()) {
            holder.setText(R.id.progressTitle, item.countText)
        }

        // The thumb is chosen by exact string match, so a lowercase "#569bf9" gets the gray thumb
        // even though it still parses as the bar colour.
        val thumb = when (item.color) {
            "#569BF9" -> R.drawable.thumb_skyblue
            "#4576EE" -> R.drawable.thumb_blue
            "#5C60F5" -> R.drawable.thumb_purple
            "#FF6B81" -> R.drawable.thumb_pink
            else -> R.drawable.thumb_gray
        }

        // Both clamps write back into the item, so the stored count stays within -100..100 after
        // this bind.
        if (item.count > 100) {
            item.count = 100
        }

        if (item.count < -100) {
            item.count = -100
        }

        seekbar.setProgressRound(false)

        seekbar.setRange(-100f, 100f)

        // Only the thumb at the moving end is visible; the one at 0 gets the transparent drawable.
        if (item.count < 0) {
            seekbar.setProgress(item.count.toFloat(), 0f)
            seekbar.leftSeekBar.P(thumb)
            seekbar.rightSeekBar.P(R.drawable.transparent)
        } else {
            seekbar.setProgress(0f, item.count.toFloat())
            seekbar.leftSeekBar.P(R.drawable.transparent)
            seekbar.rightSeekBar.P(thumb)
        }

        seekbar.isEnabled = false
        // The bar fill is the item colour with its alpha set to 178 out of 255.
        seekbar.setProgressColor(ColorUtils.setAlphaComponent(color, 178))
    }

    /**
     * Labels the previous and current period's totals and daily averages, with prefix inserted
     * into each label. The four values come from sum, avg, description and subDescription in that
     * order.
     */
    private fun setRateText(holder: BaseViewHolder, item: StatisticsItem) {
        holder.setText(R.id.before_sum_text, "지난 ${item.prefix} 누적")
        holder.setText(R.id.before_sum, item.sum)
        holder.setText(R.id.before_average_text, "지난 ${item.prefix} 일 평균")
        holder.setText(R.id.before_average, item.avg)
        holder.setText(R.id.current_sum_text, "이번 ${item.prefix} 누적")
        holder.setText(R.id.current_sum, item.description)
        holder.setText(R.id.current_average_text, "이번 ${item.prefix} 일 평균")
        holder.setText(R.id.current_average, item.subDescription)


    }

    /**
     * Shows the recommended amount with a unit chosen by the title. recommended_layout is first
     * made visible only for a positive recommend, and a title outside the four cases hides both it
     * and the unit.
     */
    private fun setRecommend(holder: BaseViewHolder, item: StatisticsItem) {
        holder.setTypeface(R.id.recommended_title, ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular))
        holder.setTypeface(R.id.recommended, ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium))
        holder.setVisible(R.id.recommended_layout, item.recommend > 0)

        // Spaces are removed before matching, so "걸음 수" and "걸음수" both take the first branch.
        when (item.title.replace(" ", "")) {
            "걸음수" -> {
                holder.setText(R.id.recommended, "${WalkOnV2Util.formatNumberString(item.recommend)} 걸음")
                holder.setText(R.id.unit, "(걸음 수)")
            }
            "수면" -> {
                // This branch shows recommend divided by 60, with the hour label.
                holder.setText(R.id.recommended, "${item.recommend / 60} 시간")
                holder.setText(R.id.unit, "(시간)")
            }
            "걷기운동" -> {
                holder.setText(R.id.recommended, WalkOnV2Util.formatNumberString(item.recommend) + " 분")
                holder.setText(R.id.unit, "(분)")
            }
            "파워워킹" -> {
                holder.setText(R.id.recommended, WalkOnV2Util.formatNumberString(item.recommend) + " 분")
                holder.setText(R.id.unit, "(분)")
            }
            else -> {
                holder.setVisible(R.id.recommended_layout, false)
                holder.setVisible(R.id.unit, false)
            }
        }
    }

    /**
     * Both recommended types share one layout and differ only in the image: rectangle for
     * MONTH_CHART_RECOMMENDED and img_list_tip for MONTH_CHART_ACTIVITY_RECOMMENDED.
     */
    private fun setRecommendedImage(holder: BaseViewHolder, item: StatisticsItem) {
        if (holder.itemViewType == StatisticsItem.MONTH_CHART_RECOMMENDED) {
            holder.setImageResource(R.id.image, R.drawable.rectangle)
        } else if (holder.itemViewType == StatisticsItem.MONTH_CHART_ACTIVITY_RECOMMENDED) {
            holder.setImageResource(R.id.image, R.drawable.img_list_tip)
        }
    }

    /**
     * Single-thumb disabled bar over 0..600 in a fixed purple, with item.title shown as the
     * average text.
     */
    private fun setSleep(holder: BaseViewHolder, item: StatisticsItem) {
        val seekbar: RangeSeekBar = holder.getView<WalkonRangeSeekbar>(R.id.seekbar)
        val color = Color.parseColor("#5C60F5")
        holder.setText(R.id.average, item.title)
        seekbar.setRange(0f, 600f)
        // Counts above 600 are clamped in the item itself, so 720 is stored and shown as 600.
        if (item.count > 600) {
            item.count = 600
        }
        seekbar.setProgress(item.count.toFloat())

        seekbar.isEnabled = false
        seekbar.setProgressColor(ColorUtils.setAlphaComponent(color, 178))
        seekbar.leftSeekBar.P(R.drawable.thumb_purple)
    }

    /**
     * Binds one tab chip in a chart list's horizontal row. setWeekChartList and its click listener
     * set isItemVisible on the selected tab.
     */
    private fun setStatisticsActivity(holder: BaseViewHolder, item: StatisticsItem) {
        val title = holder.getView<TextView>(R.id.title)
        title.text = item.title

        // The selected tab gets blue text on a blue rounded background; every other tab gets warm
        // grey on the history background.
        if (item.isItemVisible) {
            title.setTextColor(ContextCompat.getColor(mContext, R.color.clear_blue))
            title.setBackgroundResource(R.drawable.blue_round_7_background)
        } else {
            title.setTextColor(ContextCompat.getColor(mContext, R.color.warm_grey))
            title.setBackgroundResource(R.drawable.history_background)
        }
    }

    /**
     * Rebuilds the chip group from subItem on every bind, one chip per entry, with the title used
     * as both the text and the tag. The chips are disabled and not clickable, so they only
     * display.
     */
    private fun setTagList(holder: BaseViewHolder, item: StatisticsItem) {
        holder.setText(R.id.title, item.spannableText)
        val chipGroup = holder.getView<ChipGroup>(R.id.chip_group)
        // Clearing first keeps chips from piling up when a recycled holder is bound again.
        chipGroup.removeAllViews()

            item.subItem.forEach { itemData ->
                val chip = mLayoutInflater.inflate(R.layout.statistaic_tag_chip, chipGroup, false) as Chip

                chip.apply {
                    isClickable = false
                    isSelected = false
                    isEnabled = false

                    setTextAppearanceResource(R.style.TagChipTextStyle)

                    text = itemData.title
                    tag = itemData.title
                    isClickable = false
                    chipBackgroundColor = ColorStateList.valueOf(
                        ContextCompat.getColor(mContext, R.color.chip_grey)
                    )
                    chipStrokeColor = ColorStateList.valueOf(
                        ContextCompat.getColor(mContext, R.color.chip_border)
                    )
                    chipStrokeWidth = WalkOnUtils.convertDpToPixel(1f, mContext).toFloat()
                }

                chipGroup.addView(chip)
            }
    }

    /**
     * Sets the shared header text. convert calls this before the body helper for most card types.
     */
    private fun setTextBox(holder: BaseViewHolder, item: StatisticsItem) {
        holder.setText(R.id.title, item.spannableText)


    }

    /**
     * Builds the tab row from subItem titles, reuses or creates the cached child adapter, and
     * wires tab taps. It then draws the chart, totals and recommendation for the subItem at
     * chartSeletedIndex.
     */
    private fun setWeekChartList(holder: BaseViewHolder, item: StatisticsItem) {
        val recyclerView = holder.getView<RecyclerView>(R.id.activity_recycler_view)
        val chart = holder.getView<BarChart>(R.id.chart)
        val layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        val arrayList: ArrayList<StatisticsItem> = ArrayList()
        item.subItem.forEach {
            arrayList.add(StatisticsItem(StatisticsItem.WEEK_STATISTICS_ACTIVITY).apply {
                title = it.title
            })
        }

        // With no subItems the method returns here, before the adapter, decorations, chart or
        // totals are touched.
        if (arrayList.size == 0) return

        // For example, an index of 3 left over from a longer list becomes 0 when this item has
        // only two tabs.
        if (chartSeletedIndex >= arrayList.size) {
            chartSeletedIndex = 0
        }

        // The flag is set in the freshly built list. That list is only used when the child adapter
        // is created below, because a cached adapter keeps its own rows and their flags.
        arrayList[chartSeletedIndex].isItemVisible = true

        // As in setAmount, the child adapter is cached on item, so the tab rows and their
        // selection persist across rebinds of that item.
        if (item.statisticsAdapter != null) {
            recyclerView.adapter = item.statisticsAdapter
        } else {
            val statisticsAdapter = StatisticsAdapter(activity)
            statisticsAdapter.addData(arrayList)
            recyclerView.adapter = statisticsAdapter
            item.statisticsAdapter = statisticsAdapter
        }

        while (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }

        recyclerView.addItemDecoration(
            RecyclerDecoration(
                mContext.resources.getDimensionPixelSize(R.dimen.pt_60),
                mContext.resources.getDimensionPixelSize(R.dimen.pt_30),
                0,
                mContext.resources.getDimensionPixelSize(R.dimen.pt_60)
            )
        )

        // The listener is set again on each bind, replacing the previous one, and captures this
        // holder and item. A tap clears the first flagged tab, flags the tapped one, refreshes
        // both rows and stores the index. It then redraws the chart, totals and recommendation for
        // that subItem.
        item.statisticsAdapter!!.setOnItemClickListener { _, _, position ->
            val previousIndex = item.statisticsAdapter!!.data.indexOfFirst { it.isItemVisible }
            item.statisticsAdapter!!.getItem(previousIndex)?.isItemVisible = false
            val selectedItem = item.statisticsAdapter!!.getItem(position)
            selectedItem?.isItemVisible = true

            item.statisticsAdapter!!.notifyItemChanged(position)
            item.statisticsAdapter!!.notifyItemChanged(previousIndex)

            chartSeletedIndex = position
            setChart(holder, chart, item.subItem[chartSeletedIndex])
            holder.setText(R.id.sum_value, item.subItem[chartSeletedIndex].sum)
            holder.setText(R.id.average_value, item.subItem[chartSeletedIndex].avg)
            holder.setText(R.id.week_value, item.subItem[chartSeletedIndex].davg)

            setRecommend(holder, item.subItem[chartSeletedIndex])
        }

        // The initial bind uses the same calls as a tab tap, so both paths show the same content
        // for the selected index.
        setChart(holder, chart, item.subItem[chartSeletedIndex])
        setRecommend(holder, item.subItem[chartSeletedIndex])
        holder.setText(R.id.sum_value, item.subItem[chartSeletedIndex].sum)
        holder.setText(R.id.average_value, item.subItem[chartSeletedIndex].avg)
        holder.setText(R.id.week_value, item.subItem[chartSeletedIndex].davg)

        val typeFaceMedium = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_medium)
        val typeFaceRegular = ResourcesCompat.getFont(mContext, R.font.spoqa_han_sans_neo_regular)

        holder.setTypeface(R.id.sum_title, typeFaceMedium)
        holder.setTypeface(R.id.average_title, typeFaceMedium)
        holder.setTypeface(R.id.week_title, typeFaceMedium)

        holder.setTypeface(R.id.sum_value, typeFaceRegular)
        holder.setTypeface(R.id.average_value, typeFaceRegular)
        holder.setTypeface(R.id.week_value, typeFaceRegular)
    }

    /**
     * Dispatches on the holder's view type. Every type registered in init has a branch. Most
     * branches call setTextBox first and then the helper for their body.
     */
    public override fun convert(helper: BaseViewHolder, item: StatisticsItem) {
        when {
            // Both chart lists share setWeekChartList and differ only in the sum title and whether
            // week_layout is hidden. Both are set after the call, so they apply even when it
            // returns early.
            helper.itemViewType == StatisticsItem.WEEK_CHART_LIST -> {
                setWeekChartList(helper, item)
                helper.setText(R.id.sum_title, "주간 누적")
                helper.setGone(R.id.week_layout, false)
            }
            helper.itemViewType == StatisticsItem.MONTH_CHART_LIST -> {
                setWeekChartList(helper, item)
                helper.setText(R.id.sum_title, "월간 누적")
                helper.setGone(R.id.week_layout, true)
            }
            helper.itemViewType == StatisticsItem.WEEK_STATISTICS_ACTIVITY -> {
                setStatisticsActivity(helper, item)
            }
            helper.itemViewType == StatisticsItem.WEEK_CHART_HABIT -> {
                setTagList(helper, item)
            }
            helper.itemViewType == StatisticsItem.PROFILE_TEXT_BOX -> {
                setTextBox(helper, item)
            }
            helper.itemViewType == StatisticsItem.WEEK_CHART_GOAL -> {
                setTextBox(helper, item)
                setGoal(helper, item)
            }
            helper.itemViewType == StatisticsItem.WEEK_CHART_SLEEP -> {
                setTextBox(helper, item)
                setSleep(helper, item)
            }
            // Week and month amount cards bind the same way; they differ only in the type
            // registered in init.
            helper.itemViewType == StatisticsItem.WEEK_CHART_AMOUNT || helper.itemViewType == StatisticsItem.MONTH_CHART_AMOUNT -> {
                setTextBox(helper, item)
                setAmount(helper, item)
            }
            helper.itemViewType == StatisticsItem.CHART_RATE -> {
                setRate(helper, item)
            }
            helper.itemViewType == StatisticsItem.WEEK_CHART_DIFFERENCE || helper.itemViewType == StatisticsItem.CHART_DIFFERENCE_DETAIL -> {
                setTextBox(helper, item)
                setDifference(helper, item)
            }
            helper.itemViewType == StatisticsItem.WEEK_CHART_ACTIVITY_TIME -> {
                setTextBox(helper, item)
                setActivityTime(helper, item)
            }
            helper.itemViewType == StatisticsItem.WEEK_CHART_BMI -> {
                setTextBox(helper, item)
                setBmi(helper, item)
            }
            helper.itemViewType == StatisticsItem.MONTH_CHART_RECOMMENDED || helper.itemViewType == StatisticsItem.MONTH_CHART_ACTIVITY_RECOMMENDED -> {
                setTextBox(helper, item)
                setRecommendedImage(helper, item)
            }
            // This type draws the rate bar through setRate and then fills the previous and current
            // period texts through setRateText.
            helper.itemViewType == StatisticsItem.CHART_AMOUNT_DETAIL -> {
                setRate(helper, item)
                setRateText(helper, item)
            }
        }
    }

}
