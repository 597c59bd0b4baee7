/*
 * Binds report rows of a dozen view types in a recycler list, mapping each type to a layout at
 * construction and dispatching in convert to a helper for that type. Tag rows are rebuilt as
 * chips, week rows toggle a highlight colour, member rows show a profile or a hidden placeholder
 * with medals for the first three positions, and summary rows drive a read-only range seek bar.
 * Two helpers configure bar charts: one plots the item's sub-items against min and max limit
 * lines, the other draws a fixed ten-bucket distribution with average and own-rank bars
 * highlighted. Because holders are recycled, every helper resets the state it changes.
 */
package com.melranor.walkon.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.jaygoo.widget.RangeSeekBar
import com.jaygoo.widget.WalkonRangeSeekbar
import com.melranor.walkon.R
import com.melranor.walkon.v2.constants.WalkOnNet
import com.melranor.walkon.v2.page.report.adapter.ReportItem
import com.melranor.walkon.v2.page.report.chart.ChartDataSet
import com.melranor.walkon.v2.page.report.chart.CustomRandererXAxis
import com.melranor.walkon.v2.page.report.chart.CustomRendererLeftYAxis
import com.melranor.walkon.v2.page.statistics.chart.DateValueFormatter
import com.melranor.walkon.v2.page.statistics.chart.MarkerView
import com.melranor.walkon.v2.utils.FontManager
import com.melranor.walkon.v2.utils.WalkOnUtils
import com.melranor.walkon.v2.utils.WalkOnV2Util

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import unnamed.NumberUtils
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * Multi-type adapter for report items: tags, weeks, members, charts and summaries.
 */
class ReportAdapter(private val activity: FragmentActivity?) :
    BaseMultiItemQuickAdapter<ReportItem, BaseViewHolder>(ArrayList<ReportItem>()) {

    /**
     * Registers each ReportItem type code with its row layout; convert later switches on the same
     * codes, so a new type needs both a line here and a branch there.
     */
    init {
        addItemType(ReportItem.USER_TAG, R.layout.item_user_tag)
        addItemType(ReportItem.USER_TAG_COMMUNITY, R.layout.item_user_tag_community)
        addItemType(ReportItem.WEEK, R.layout.item_week)
        addItemType(ReportItem.WEEK_ACTIVITY_RANK, R.layout.item_activity_rank)

        addItemType(ReportItem.WEEK_ACTIVITY_TITLE, R.layout.report_item_activity_week_title)
        addItemType(ReportItem.WEEK_ACTIVITY_CHART, R.layout.report_item_activity_week_chart)

        addItemType(ReportItem.ACTIVITY_TITLE, R.layout.report_item_activity_title)
        addItemType(ReportItem.ACTIVITY_PROGRESS, R.layout.report_item_activity_progress)
        addItemType(ReportItem.ACTIVITY_SUMMARY_ITEM, R.layout.community_item_summary_item)
        addItemType(ReportItem.MEMBER, R.layout.item_member)

        addItemType(ReportItem.ACTIVITY_SUMMARY_EMPTY, R.layout.community_item_report_empty)
        addItemType(ReportItem.ACTIVITY_SUMMARY_LINE, R.layout.community_item_dashboard_line)
    }


    /**
     * Dispatches on the holder's view type; a type with no branch here binds nothing and its
     * layout keeps whatever it last showed.
     */
    override fun convert(helper: BaseViewHolder, item: ReportItem) {
        when (helper.itemViewType) {
            ReportItem.USER_TAG -> {
                setActivityTitle(helper, item)

                // Chips are removed first because a recycled holder still contains the chips of
                // the item it last showed, and new ones would pile up after them.
                val chipGroup = helper.getView<ChipGroup>(R.id.chip_group)
                chipGroup.removeAllViews()

                for (subItem in item.subItem) {
                    // Inflated without attaching so the chip gets the group's layout params, then
                    // added explicitly below; each chip is white with a 1 dp pale grey outline, is
                    // not clickable and carries its title as its tag.
                    val chip = mLayoutInflater.inflate(R.layout.tag_chip, chipGroup, false) as Chip
                    chip.setTextAppearanceResource(R.style.TagChipTextStyle)
                    chip.text = subItem.title
                    chip.tag = subItem.title
                    chip.isClickable = false
                    chip.chipBackgroundColor = ColorStateList.valueOf(Color.WHITE)
                    chip.chipStrokeColor = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.pale_grey))
                    chip.chipStrokeWidth = WalkOnUtils.convertDpToPixel(1f, mContext)

                    chipGroup.addView(chip)
                }
            }
            ReportItem.USER_TAG_COMMUNITY -> {
                setActivityTitle(helper, item)

                // Same chip rebuild as USER_TAG, including clearing the recycled group before
                // adding one chip per sub-item.
                val chipGroup = helper.getView<ChipGroup>(R.id.chip_group)
                chipGroup.removeAllViews()

                for (subItem in item.subItem) {
                    val chip = mLayoutInflater.inflate(R.layout.tag_chip, chipGroup, false) as Chip
                    chip.setTextAppearanceResource(R.style.TagChipTextStyle)
                    chip.text = subItem.title
                    chip.tag = subItem.title
                    chip.isClickable = false
                    chip.chipBackgroundColor = ColorStateList.valueOf(Color.WHITE)
                    chip.chipStrokeColor = ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.pale_grey))
                    chip.chipStrokeWidth = WalkOnUtils.convertDpToPixel(1f, mContext)

                    chipGroup.addView(chip)
                }
            }
            ReportItem.ACTIVITY_SUMMARY_LINE -> setSummaryTitle(helper, item)
            ReportItem.WEEK -> setWeek(helper, item)
            ReportItem.MEMBER -> setMember(helper, item)
            // The rank row shows the title and then the fixed ten-bucket percentile chart.
            ReportItem.WEEK_ACTIVITY_RANK -> {
                setActivityTitle(helper, item)
                setChart(helper, item)
            }
            ReportItem.WEEK_ACTIVITY_TITLE -> setActivityTitle(helper, item)
            ReportItem.WEEK_ACTIVITY_CHART -> {
                setActivityTitle(helper, item)
                setActivityChart(helper, item)
            }
            ReportItem.ACTIVITY_TITLE -> setActivityTitle(helper, item)
            ReportItem.ACTIVITY_PROGRESS -> setProgress(helper, item)
            ReportItem.ACTIVITY_SUMMARY_ITEM -> setActivitySummaryItem(helper, item)
            ReportItem.ACTIVITY_SUMMARY_EMPTY -> helper.setText(R.id.title, item.title)
        }
    }

    /**
     * Plots one bar per sub-item, labelled on the x axis by the sub-item's subTitle, with lines at
     * item.max and item.min. The left axis bound comes from item.right and the highest count.
     * Three info texts are filled from subTitle, description and subDescription.
     */
    private fun setActivityChart(helper: BaseViewHolder, item: ReportItem) {
        val chart = helper.getView<BarChart>(R.id.chart)
        chart.clear()
        helper.setText(R.id.info_text, item.subTitle)
        helper.setText(R.id.info_step, item.description)
        helper.setText(R.id.info_end, item.subDescription)

        chart.setXAxisRenderer(CustomRandererXAxis(chart.viewPortHandler, chart.xAxis, chart.getTransformer(YAxis.AxisDependency.LEFT)))
        chart.setRendererLeftYAxis(CustomRendererLeftYAxis(chart.viewPortHandler, chart.axisLeft, chart.getTransformer(YAxis.AxisDependency.LEFT)))
        chart.description.g(false)

        chart.setMaxVisibleValueCount(7)
        chart.setPinchZoom(false)
        chart.setDrawBarShadow(false)
        chart.setDrawGridBackground(false)
        chart.setBorderWidth(0f)
        chart.isDoubleTapToZoomEnabled = false
        chart.legend.g(false)

        chart.setExtraTopOffset(0f)
        chart.setExtraBottomOffset(5f)
        chart.setExtraLeftOffset(10f)
        chart.setExtraRightOffset(10f)
        chart.minOffset = 0f

        // Font size scaled by the ratio of scaled to plain density: with a 1.3 font scale this
        // gives 13 rather than 10.
        val densityScale = (10 * mContext.resources.displayMetrics.scaledDensity / mContext.resources.displayMetrics.density)
        val textTypefaceAttr = intArrayOf(R.attr.fontPath)
        // Reads the fontPath attribute from the medium text style and loads that font; the typed
        // array is recycled right after the single read.
        val typedArray = mContext.obtainStyledAttributes(R.style.TextAppearance_WalkOn_Medium, textTypefaceAttr)
        val textTypeface = FontManager.getInstance(mContext).getFont(typedArray.getString(0))
        typedArray.recycle()
        val markerView = MarkerView(mContext, R.layout.custom_marker_view)
        val tvContent = markerView.findViewById<TextView>(R.id.tvContent)
        val tvStep = markerView.findViewById<TextView>(R.id.tvInfo)
        tvContent.textSize = densityScale
        tvStep.textSize = densityScale
        tvContent.typeface = textTypeface
        tvStep.typeface = textTypeface
        markerView.chartView = chart
        chart.marker = markerView

        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.P(false)
        xAxis.O(true)
        xAxis.h(ContextCompat.getColor(mContext, R.color.brownish_grey))
        xAxis.i(densityScale)
        xAxis.typeface = textTypeface
        xAxis.l(17.5f)
        xAxis.K(ContextCompat.getColor(mContext, R.color.pale_grey))
        xAxis.L(1f)

        val leftAxis = chart.axisLeft
        leftAxis.P(false)
        leftAxis.Q(false)
        leftAxis.O(false)
        leftAxis.J()

        // Limit line at item.max, and below at item.min, both in the same grey and with empty
        // labels.
        val maxLimitLine = LimitLine(item.max.toFloat(), "")
        maxLimitLine.w(1f)
        maxLimitLine.v(ContextCompat.getColor(mContext, R.color.pinkish_greycb))
        maxLimitLine.m(Utils.convertDpToPixel(4.9f), Utils.convertDpToPixel(3.6f), 0f)
        maxLimitLine.u(LimitLine.LimitLabelPosition.LEFT_TOP)
        maxLimitLine.i(10f)
        maxLimitLine.h(ContextCompat.getColor(mContext, R.color.white))
        leftAxis.m(maxLimitLine)

        val minLimitLine = LimitLine(item.min.toFloat(), "")
        minLimitLine.w(1f)
        minLimitLine.v(ContextCompat.getColor(mContext, R.color.pinkish_greycb))
        minLimitLine.m(Utils.convertDpToPixel(4.9f), Utils.convertDpToPixel(3.9f), 0f)
        minLimitLine.u(LimitLine.LimitLabelPosition.LEFT_TOP)
        minLimitLine.i(10f)
        minLimitLine.h(ContextCompat.getColor(mContext, R.color.white))
        leftAxis.m(minLimitLine)

        val rightAxis = chart.axisRight
        rightAxis.P(false)
        rightAxis.Q(false)
        rightAxis.O(false)

        chart.animateY(500)

        val legend = chart.legend
        legend.g(false)

        val yVals = ArrayList<BarEntry>()
        val xVals = ArrayList<String>()

        // Each bar carries a CHART_DATA ReportItem as its entry data, holding a colour int in type
        // and the sub-item's description as title; a count of at least item.min switches the
        // colour from brownish grey to clear blue, so with min 5000 a count of 5000 is blue and
        // 4999 is grey.
        for ((index, avgScoreEntity) in item.subItem.withIndex()) {
            var reportItem = ReportItem(ReportItem.CHART_DATA)
            reportItem.type = ContextCompat.getColor(mContext, R.color.brownish_grey)

            reportItem.selected = true
            reportItem.title = avgScoreEntity.description

            if (avgScoreEntity.count >= item.min) {
                reportItem.type = ContextCompat.getColor(mContext, R.color.clear_blue)
            }

            yVals.add(BarEntry(index.toFloat(), avgScoreEntity.count.toFloat(), reportItem))
            xVals.add(avgScoreEntity.subTitle)
        }

        // Finds the sub-item with the highest count; the strict comparison keeps the first one on
        // ties, and an empty list leaves it null.
        var maxItem: ReportItem? = null
        for (avgScoreEntity in item.subItem) {
            if (maxItem == null) {
                maxItem = avgScoreEntity
            } else if (maxItem.count < avgScoreEntity.count) {
                maxItem = avgScoreEntity
            }
        }

        // Starts from item.right plus 10% headroom and item.left; these stay in effect when there
        // are no sub-items.
        chart.axisLeft.M(item.right * 1.1f)
        chart.axisLeft.N(item.left.toFloat())

        if (maxItem != null) {
            if (maxItem.count == 0) {
                chart.axisLeft.J()
            }

            // The highest count is given 10% headroom, but if the value read back is still below
            // item.right, item.right * 1.1 is used instead: with a top count of 5000 and right of
            // 8000, 5500 is replaced by 8800.
            chart.axisLeft.M(maxItem.count * 1.1f)
            if (chart.axisLeft.r() < item.right) {
                chart.axisLeft.M(item.right * 1.1f)
            }
        }

        // Labels come from the xVals array by bar index, so the two lists must stay the same
        // length and order as built above.
        xAxis.X(DateValueFormatter(xVals.toTypedArray()))

        // A recycled chart that still has a data set only gets its values swapped and is notified;
        // otherwise a new data set is built once with its styling.
        if (chart.data != null &&
                chart.data.dataSetCount > 0) {

            val set1 = chart.data.getDataSetByIndex(0) as ChartDataSet
            set1.values = yVals
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()

        } else {
            val set1 = ChartDataSet(yVals, "Data Set")
            set1.setColors(
                    ContextCompat.getColor(mContext, R.color.greenish_teal),
                    ContextCompat.getColor(mContext, R.color.lipstick),
                    ContextCompat.getColor(mContext, R.color.orangey_red))

            set1.setDrawValues(false)
            set1.setBarShadowColor(ContextCompat.getColor(mContext, R.color.pale_grey))

            // With highlight alpha 0 a highlighted bar looks unchanged, so selection shows only
            // through the marker view.
            set1.setHighLightAlpha(0)

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            data.setBarWidth(0.27f)
            chart.data = data
            chart.setFitBars(true)
        }

        // refresh the drawing
        chart.invalidate()
    }


    /**
     * Throws if item.color is not a colour string that Color.parseColor accepts, since it is
     * parsed before anything is bound.
     */
    private fun setActivitySummaryItem(helper: BaseViewHolder, item: ReportItem) {
        val color = Color.parseColor(item.color)

        val rangeSeekBar = helper.getView<WalkonRangeSeekbar>(R.id.seekbar)

        helper.setText(R.id.title, item.title)
        helper.setTextColor(R.id.title, color)

        // A blank countText leaves the progress title as it was in the layout or the last bound
        // item.
        if (!item.countText.isBlank()) {
            helper.setText(R.id.progressTitle, item.countText)
        }

        helper.setText(R.id.recommended, item.maxText)

        val circleSize = WalkOnUtils.convertDpToPixel(6f, mContext).toInt()
        val shapeDrawable = GradientDrawable()
        shapeDrawable.shape = GradientDrawable.OVAL
        shapeDrawable.setColor(color)

        shapeDrawable.setSize(circleSize, circleSize)
        // The seek bar is configured only for a non-empty range where right is greater than left.
        if (item.right > item.left) {
            val thumbId: Int
            // Known hex colours pick a matching thumb drawable; the match is on the exact string,
            // so a different letter case or any other colour falls to the gray thumb.
            when (item.color) {
                "#569BF9" -> thumbId = R.drawable.thumb_skyblue
                "#FF6B81" -> thumbId = R.drawable.thumb_pink
                "#4576EE" -> thumbId = R.drawable.thumb_blue
                "#5C60F5" -> thumbId = R.drawable.thumb_purple
                else -> thumbId = R.drawable.thumb_gray
            }

            // Clamps the progress up to the range start, so a current of 0 with left 2000 is shown
            // as 2000; this writes back into the item.
            if (item.left > item.current) {
                item.current = item.left
            }

            rangeSeekBar.setRange(item.left, item.right)
            rangeSeekBar.setProgress(item.current)
            rangeSeekBar.setEnabled(false)
            // Progress colour is the item colour at alpha 178 of 255, about 70% opaque.
            rangeSeekBar.setProgressColor(ColorUtils.setAlphaComponent(color, 178))
            rangeSeekBar.getLeftSeekBar().P(thumbId)
        }
    }


    /**
     * ReportItem.WEEK_ACTIVITY_TITLE
     * ReportItem.ACTIVITY_TITLE
     */
    private fun setActivityTitle(helper: BaseViewHolder, item: ReportItem) {
        helper.setText(R.id.title, item.title)
    }


    /**
     * Draws ten bars of fixed heights 100, 90, ... 10, one per 10-point bucket, colouring and
     * highlighting the buckets that contain item.avg and item.rank.
     */
    private fun setChart(helper: BaseViewHolder, item: ReportItem) {
        val chart = helper.getView<BarChart>(R.id.chart)

        chart.setRendererLeftYAxis(CustomRendererLeftYAxis(chart.viewPortHandler, chart.axisLeft, chart.getTransformer(YAxis.AxisDependency.LEFT)))
        chart.description.g(false)

        chart.setMaxVisibleValueCount(10)
        chart.setPinchZoom(false)
        chart.setDrawBarShadow(false)
        chart.setDrawGridBackground(false)
        chart.setDrawBorders(false)
        chart.isDoubleTapToZoomEnabled = false
        chart.legend.g(false)

        chart.setExtraTopOffset(15.5f)
        chart.setExtraBottomOffset(0f)
        chart.setExtraLeftOffset(15f)
        chart.setExtraRightOffset(15f)
        chart.minOffset = 0f

        chart.setTouchEnabled(true)

        val markerView = MarkerView(mContext, R.layout.custom_marker_view)
        markerView.chartView = chart
        chart.marker = markerView

        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM_INSIDE
        xAxis.P(false)
        xAxis.O(true)
        xAxis.h(0x00000)

        val leftAxis = chart.axisLeft
        leftAxis.P(false)
        leftAxis.Q(false)
        leftAxis.O(false)

        val rightAxis = chart.axisRight
        rightAxis.P(false)
        rightAxis.Q(false)
        rightAxis.O(false)

        // Fixed 0 to 100 bounds suit the bucket heights, which never exceed 100.
        chart.axisLeft.M(100f)
        chart.axisLeft.N(0f)

        chart.animateY(500)

        val legend = chart.legend
        legend.g(false)

        val yVals = ArrayList<BarEntry>()
        var findAverage = false
        var findMe = false
        var highlightRank: Highlight? = null
        var highlightAverage: Highlight? = null
        var highlights = arrayOf<Highlight>()
        // For index 3, the bucket spans 30 to 40 and the bar height is 70.
        for (index in 0..9) {
            val indexNo = ((index) * 10)
            val indexCount = 100 - indexNo

            var reportItem = ReportItem(ReportItem.CHART_DATA)
            reportItem.type = ContextCompat.getColor(mContext, R.color.whiteee)

            // Both bounds are inclusive, so a value on a boundary such as 20 matches the lower
            // bucket (10 to 20) first, and the flag stops bucket 2 matching too; a value outside 0
            // to 100 matches no bucket.
            if (item.avg >= indexNo && item.avg <= ((index + 1) * 10) && !findAverage) {
                val highlightIndex = Highlight(index.toFloat(), 0, index)
                reportItem.title = "평균 "
                reportItem.subTitle = NumberUtils.formatPercent(item.avg) + "%"
                reportItem.type = ContextCompat.getColor(mContext, R.color.pinkish_greybf)
                findAverage = true
                highlightAverage = highlightIndex
            }

            // Checked after the average, so when rank and average fall in the same bucket the
            // rank's title, text and colour overwrite the average's, and both highlights point at
            // that bar.
            if (item.rank >= indexNo && item.rank <= ((index + 1) * 10) && !findMe) {
                val highlightIndex = Highlight(index.toFloat(), 0, index)
                reportItem.title = "나 "
                reportItem.subTitle = NumberUtils.formatPercent(item.rank) + "%"
                reportItem.type = ContextCompat.getColor(mContext, R.color.clear_blue)
                findMe = true
                highlightRank = highlightIndex
            }

            yVals.add(BarEntry(index.toFloat(),
                    indexCount.toFloat(), reportItem))
        }

        // The default highlight set holds the average and then the rank, skipping whichever was
        // not found.
        highlightAverage?.let {
            highlights = highlights.plus(it)
        }

        highlightRank?.let {
            highlights = highlights.plus(it)
        }

        if (highlights.isNotEmpty()) {
            chart.highlightValues(highlights)
        }

        // Keeps the average and rank bars highlighted whatever the user taps, so their markers
        // stay on screen.
        chart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Clearing the selection puts the default highlights back instead of leaving none.
            override fun onNothingSelected() {
                chart.highlightValues(highlights)
            }

            override fun onValueSelected(e: Entry?, h: Highlight?) {
                var tempHighlights = arrayOf<Highlight>()

                // selecting the average bar keeps both the rank and average highlights
                if ((e as BarEntry).f() == highlightAverage?.x) {
                    highlightRank?.let {
                        tempHighlights = tempHighlights.plus(it)
                    }

                    highlightAverage?.let {
                        tempHighlights = tempHighlights.plus(it)
                    }

                    chart.highlightValues(tempHighlights)
                } else {
                    // Any other bar restores the default pair, so a tapped bar never keeps a
                    // highlight of its own.
                    chart.highlightValues(highlights)
                }
            }
        })

        // Same reuse rule as the activity chart: swap values on an existing data set or build a
        // new one with transparent shadows and 0.4 wide bars.
        if (chart.data != null &&
            chart.data.dataSetCount > 0) {

            val set1 = chart.data.getDataSetByIndex(0) as ChartDataSet
            set1.values = yVals
            chart.data.notifyDataChanged()
            chart.notifyDataSetChanged()

        } else {
            val set1 = ChartDataSet(yVals, "Data Set")
            set1.setColors(
                    ContextCompat.getColor(mContext, R.color.greenish_teal),
                    ContextCompat.getColor(mContext, R.color.lipstick),
                    ContextCompat.getColor(mContext, R.color.orangey_red))

            set1.setDrawValues(false)
            set1.setBarShadowColor(Color.TRANSPARENT)

            set1.setHighLightAlpha(0)

            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            data.setBarWidth(0.4f)
            chart.data = data
            chart.setFitBars(true)
        }

        // refresh the drawing
        chart.invalidate()
    }

    private fun setMember(helper: BaseViewHolder, item: ReportItem) {
        // A member whose share status is SHOW_NONE or SHOW_REPORT is shown as a hidden profile
        // with a dash for steps and the default profile path.
        val invisible = item.type == WalkOnNet.Response.Parser.Member.ShareMemberInfoStatus.SHOW_NONE.statusCode || item.type == WalkOnNet.Response.Parser.Member.ShareMemberInfoStatus.SHOW_REPORT.statusCode

        val image = helper.getView<ImageView>(R.id.image)
        val medal = helper.getView<ImageView>(R.id.medal)
        val name = helper.getView<TextView>(R.id.name)
        val steps = helper.getView<TextView>(R.id.steps)

        var imagePath: String?
        if (invisible) {
            name.text = mContext.getString(R.string.profile_hidden)
            steps.text = "-"
            imagePath = "/user/profile/default/"
        } else {
            name.text = item.title
            imagePath = item.imagePath
            steps.text = item.steps
        }

        // The image path is non-null for hidden members; for visible members it relies on
        // item.imagePath being set.
        WalkOnV2Util.loadImage(mContext, image, imagePath!!, WalkOnUtils.convertDpToPixel(20f, mContext).toInt())

        // The circle marker follows item.selected on every bind, so recycled rows do not keep it.
        helper.setVisible(R.id.circle, item.selected)

        // medal images for the top three positions
        medal.visibility = View.VISIBLE
        // Visibility is reset above before this choice, so a holder that was GONE at a later
        // position shows its medal again when reused for one of the first three positions.
        when (helper.layoutPosition) {
            0 -> medal.setImageResource(2131231243)
            1 -> medal.setImageResource(2131231244)
            2 -> medal.setImageResource(2131231242)
            else -> medal.visibility = View.GONE
        }
    }

    /**
     * Shows a fixed, disabled range from 30 to 60 with four step marks whose middle two are lines
     * and outer two transparent; the item is not read.
     */
    private fun setProgress(helper: BaseViewHolder, item: ReportItem) {
        val rangeSeekBar = helper.getView<RangeSeekBar>(R.id.seekbar)

        val drawableIdArray = ArrayList<Int>()
        drawableIdArray.add(R.drawable.transparent)
        drawableIdArray.add(R.drawable.seekbar_item_line)
        drawableIdArray.add(R.drawable.seekbar_item_line)
        drawableIdArray.add(R.drawable.transparent)

        rangeSeekBar.setStepsDrawable(drawableIdArray)

        rangeSeekBar.setEnabled(false)
        rangeSeekBar.setProgress(30f, 60f)
    }

    /**
     * ReportItem.ACTIVITY_SUMMARY_LINE
     */
    private fun setSummaryTitle(helper: BaseViewHolder, item: ReportItem) {
        // The title is shown only when it is non-empty and hidden entirely otherwise, so an empty
        // title takes no space.
        helper.setGone(R.id.title, item.title.isNotEmpty())
        helper.setText(R.id.title, item.title)
    }

    /**
     * ReportItem.WEEK
     */
    private fun setWeek(helper: BaseViewHolder, item: ReportItem) {
        // Selected weeks get a clear blue card with white text, others a light card with warm grey
        // text; both branches set both colours so recycled cards never mix them.
        val layout = helper.getView<CardView>(R.id.card_view)
        val text = helper.getView<TextView>(R.id.date)

        text.text = item.title

        if (item.selected) {
            layout.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.clear_blue))
            text.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        } else {
            layout.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.whitefc))
            text.setTextColor(ContextCompat.getColor(mContext, R.color.warm_grey))
        }
    }
}
