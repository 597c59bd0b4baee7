/*
 * Draws the tooltip bubble for a highlighted chart entry. refreshContent reads the entry's
 * ReportItem, puts its title in one text view and its subtitle in the other, with the subtitle
 * reformatted as a short date with weekday when it parses as yyyy-MM-dd. draw then keeps the
 * bubble inside the chart's horizontal margins, slides the arrow view back over the point, and
 * paints at a fixed vertical position. getOffset centres the marker above the point, and
 * getOffsetForDrawingAtPoint returns that offset clamped to the chart bounds.
 */
package com.melranor.walkon.v2.page.statistics.chart

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Region
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.melranor.walkon.R
import com.melranor.walkon.v2.page.report.adapter.ReportItem
import com.melranor.walkon.v2.utils.DateUtils
import com.melranor.walkon.v2.utils.WalkOnMaintenanceUtils
import com.melranor.walkon.v2.utils.WalkOnUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@SuppressLint("ViewConstructor")
class MarkerView(context: Context?, layoutResource: Int) :
    com.github.mikephil.charting.components.MarkerView(context, layoutResource) {

    /**
     * These views are looked up in the inflated layoutResource at construction, so that layout
     * must contain all four ids.
     */
    private val tvContent: TextView = findViewById(R.id.tvContent)
    private val tvInfo: TextView = findViewById(R.id.tvInfo)
    private val bubbleLayout: LinearLayout = findViewById(R.id.bubbleLayout)
    private val arrowPosition: View = findViewById(R.id.arrow_position)
    private var dataIndex = 0

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        // This applies the centring from getOffset, so posX becomes the left edge. For example, a
        // 200 px marker at x 300 starts at 200.
        var posX = posX + offset.x
        val maxWidth = getChartView().measuredWidth

        // keep the bubble inside the chart and shift the arrow by the same amount
        if (posX + bubbleLayout.measuredWidth > maxWidth - WalkOnUtils.convertDpToPixel(24f, context)){
            // Example: a chart 1000 px wide, 24dp equal to 72 px, and a 300 px bubble at 800. Then
            // over is 1100 - 928 = 172, so the bubble moves to 628 and the arrow shifts right by
            // 172.
            val over = (posX + bubbleLayout.measuredWidth) - (maxWidth - WalkOnUtils.convertDpToPixel(24f, context))
            posX -= over
            arrowPosition.translationX = over
        }else if (posX < WalkOnUtils.convertDpToPixel(71f, context)) {
            // The left edge is held at 71dp. If 71dp is 213 px, posX 150 moves the bubble right by
            // 63 and the arrow left by 63.
            arrowPosition.translationX = posX - WalkOnUtils.convertDpToPixel(71f, context)
            posX += WalkOnUtils.convertDpToPixel(71f, context) - posX
        }else {
            // The arrow view keeps its translation between draws, so it must be reset here.
            arrowPosition.translationX = 0f
        }


        canvas.save()
        // translate to the correct position and draw
        canvas.translate(posX, 11f)
        // The negative inset grows the clip by the marker height above and below, so only the
        // horizontal clip still applies.
        val clipRect = canvas.clipBounds
        clipRect.inset(0, -height)
        canvas.clipRect(clipRect, Region.Op.INTERSECT)
        // This is View's one-argument draw, which renders the inflated layout; it is not a call
        // back into this method.
        draw(canvas)
        canvas.translate(-posX, -11f)
        canvas.restore()
    }

    /**
     * The result puts the bubble's bottom edge at the point, centred horizontally.
     */
    override fun getOffset(): MPPointF {
        return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        val offset = offset
        // This works on a copy and clamps each axis to the chart. For example, posX 10 with
        // offset.x -100 gives -10, so the marker starts at 0.
        val offset2 = MPPointF()
        offset2.x = offset.x
        offset2.y = offset.y

        val chart = chartView
        val width = width.toFloat()
        val height = height.toFloat()
        if (posX + offset2.x < 0) {
            offset2.x = -posX
        } else if (chart != null && posX + width + offset2.x > chart.width) {
            offset2.x = chart.width - posX - width
        }
        if (posY + offset2.y < 0) {
            offset2.y = -posY
        } else if (chart != null && posY + height + offset2.y > chart.height) {
            offset2.y = chart.height - posY - height
        }
        return offset2
    }

    override fun refreshContent(e: Entry, highlight: Highlight) {
        // The unchecked cast throws if the entry carries no ReportItem.
        val reportItem = e.data as ReportItem
        dataIndex = highlight.x.toInt()

        val formatDay = SimpleDateFormat("yyyy-MM-dd", Locale.KOREA)
        val formatDateSimple = SimpleDateFormat("MM/dd", Locale.KOREA)
        var subTitle = reportItem.subTitle
        try {
            // Shows subTitle as MM/dd(weekday) instead of yyyy-MM-dd. Text that does not
            // parse is reported and shown as it is.
            val date = formatDay.parse(reportItem.subTitle.trim())

            val calendar = Calendar.getInstance(
                TimeZone.getTimeZone(
                    "Asia/Seoul"
                )
            )
            calendar.time = date
            val customDate = formatDateSimple.format(calendar.time)
            val dateOfWeek = DateUtils.getDateOfWeekShort(
                calendar,
                this.resources
            )
            subTitle = "$customDate($dateOfWeek)"

        } catch (e: Exception) {
            // On failure subTitle keeps the raw text, and an exception without a message is
            // reported as an empty string.
            WalkOnMaintenanceUtils.sendErrorReport(
                context,
                MarkerView::class.java.simpleName + "@convertDateTimeAtMarker",
                e.message ?: ""
            )
        }
        val typeface = ResourcesCompat.getFont(context, R.font.spoqa_han_sans_neo_regular)
        val spannable = SpannableString("${reportItem.title}\n${subTitle}")
        spannable.setSpan(
            AbsoluteSizeSpan(15, true),
            0,
            reportItem.title.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannable.setSpan(
            AbsoluteSizeSpan(13, true),
            reportItem.title.length + 1,
            spannable.length,
            0
        )
        // The title and the formatted subtitle go into separate views, both with the same font.
        tvContent.text = reportItem.title
        tvInfo.text = subTitle

        tvContent.typeface = typeface
        tvInfo.typeface = typeface
        // This runs after the text is set, because the library measures and lays out the marker
        // here, which gives draw its current sizes.
        super.refreshContent(e, highlight)
    }
}
