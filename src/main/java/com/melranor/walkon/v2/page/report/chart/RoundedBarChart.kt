/*
 * Bar chart that draws each bar with rounded top corners and square bottom corners, optionally
 * with a vertical gradient, and draws a highlight as a wide tinted column behind a rounded bar.
 * Only the two constructors that take attrs install RoundedBarChartRenderer, with a radius of
 * Utils.e(5f), through setRadius. Bar and highlight colors rely on each entry's a() being a
 * ReportItem, so every entry must carry one.
 */
package com.melranor.walkon.v2.page.report.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler
import com.melranor.walkon.v2.page.main.AdapterItem
import com.melranor.walkon.v2.page.report.adapter.ReportItem

class RoundedBarChart : BarChart {
    constructor(context: Context?) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readRadiusAttr(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readRadiusAttr(context, attrs)
    }

    private fun readRadiusAttr(context: Context, attrs: AttributeSet) {
        // The radius is Utils.e(5f) truncated to Int, whatever attrs contains.
        setRadius(Utils.e(5f).toInt())
    }

    fun setRadius(radius: Int) {
        // Each call builds a new renderer, because the radius is fixed once a renderer is created.
        this.setRenderer(RoundedBarChartRenderer(this, this.getAnimator(), getViewPortHandler(), radius))
    }

    /**
     * mRadius sets the shadow corner radius and the top-corner radius of every bar and highlight.
     */
    inner class RoundedBarChartRenderer(chart:BarDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler, radius:Int) : BarChartRenderer(chart, animator, viewPortHandler) {

        private var mRadius:Int = 0
        private lateinit var mBarShadowRectBuffer:RectF

        init {
            this.mRadius = radius
            this.mBarShadowRectBuffer = RectF()
        }

        override fun drawDataSet(c:Canvas, dataSet:IBarDataSet, index: Int) {
            val trans = mChart.getTransformer(dataSet.getAxisDependency())

            mBarBorderPaint.setColor(dataSet.getBarBorderColor())
            mBarBorderPaint.setStrokeWidth(Utils.e(dataSet.getBarBorderWidth().toFloat()))
            dataSet.getBarBorderWidth()

            // dotEnd, the animator's x phase, limits how many shadows are drawn. Both phases are
            // fed into the bar buffer.
            val dotEnd = mAnimator.getPhaseX()
            val phaseY = mAnimator.getPhaseY()

            if (mChart.isDrawBarShadowEnabled()) {
                mShadowPaint.setColor(dataSet.getBarShadowColor())

                val barData = mChart.getBarData()

                val barWidth = barData.s()
                val barWidthHalf = barWidth / 2.0f

                val dataSetOffset = 0

                var i = 0
                // For example, 7 entries at phase 0.5 give ceil(3.5) = 4 shadows, and at phase 1
                // all 7.
                val iMax = Math.min(Math.ceil(dataSet.getEntryCount().toFloat().toDouble() * dotEnd).toInt(),
                    dataSet.getEntryCount())

                while (i < iMax)
                {
                    val e = dataSet.getEntryForIndex(i + dataSetOffset)

                    val x = e.f()

                    // Each shadow spans x plus or minus half of barData.s().
                    mBarShadowRectBuffer.left = x - barWidthHalf
                    mBarShadowRectBuffer.right = x + barWidthHalf

                    trans.p(mBarShadowRectBuffer)

                    // If z() fails on the right edge, the bar is skipped. If A() fails on the left
                    // edge, the loop stops and every later entry goes undrawn. The bar loop below
                    // follows the same rule.
                    if (!mViewPortHandler.z(mBarShadowRectBuffer.right))
                    {
                        i++
                        continue
                    }

                    if (!mViewPortHandler.A(mBarShadowRectBuffer.left))
                        break

                    // A shadow covers the view port height from j() to f(), whatever the bar's
                    // value.
                    mBarShadowRectBuffer.top = mViewPortHandler.j()
                    mBarShadowRectBuffer.bottom = mViewPortHandler.f()

                    c.drawRoundRect(mBarShadowRectBuffer, mRadius.toFloat(), mRadius.toFloat(), mShadowPaint)
                    i++
                }
            }

            // initialize the buffer
            val buffer = mBarBuffers[index]
            // The buffer is filled from the dataset and then passed through trans.k. It holds four
            // floats per bar, read below as left, top, right and bottom.
            buffer.b(dotEnd, phaseY)
            buffer.g(index)
            buffer.h(mChart.isInverted(dataSet.getAxisDependency()))
            buffer.f(mChart.getBarData().s())
            buffer.e(dataSet)

            trans.k(buffer.b)

            // With a single color the paint is set once. Otherwise bar j/4 picks its own color
            // inside the loop.
            val isSingleColor = dataSet.getColors().size == 1

            if (isSingleColor)
            {
                mRenderPaint.setColor(dataSet.getColor())
            }

            var j = 0
            // j steps by 4 over buffer.c() floats, and the bar index is j/4: j = 8 is the third
            // bar.
            while (j < buffer.c())
            {
                if (!mViewPortHandler.z(buffer.b[j + 2]))
                {
                    j += 4
                    continue
                }

                if (!mViewPortHandler.A(buffer.b[j]))
                    break

                if (!isSingleColor)
                {
                    mRenderPaint.setColor(dataSet.getColor(j / 4))
                }

                // Here : create Gradient
                if(dataSet.getGradientColor() != null) {
                    val gradientColor = dataSet.getGradientColor()
                    mRenderPaint.setShader(
                        LinearGradient(buffer.b[j], buffer.b[j + 3], buffer.b[j], buffer.b[j + 1],
                            gradientColor.b(), gradientColor.a(), Shader.TileMode.MIRROR))
                }

                // This runs after the single gradient, so a per-bar list overrides it with
                // gradient color j/4.
                if(dataSet.getGradientColors() != null) {
                    mRenderPaint.setShader(LinearGradient(buffer.b[j], buffer.b[j + 3], buffer.b[j], buffer.b[j + 1],
                        dataSet.getGradientColor(j / 4).b(), dataSet.getGradientColor(j / 4).a(), Shader.TileMode.MIRROR))
                }
                // Here :End Gradient

                var entry = dataSet.getEntryForIndex(j / 4)
                var barItem = entry.a() as ReportItem

                var rect = RectF()
                rect.left = buffer.b[j]
                rect.top = buffer.b[j+1]
                rect.right = buffer.b[j+2]
                rect.bottom = buffer.b[j+3]

                // The eight radii are x,y pairs. With mRadius 10, the top-left and top-right
                // corners are 10 by 10 and both bottom corners are square.
                var corners: FloatArray = floatArrayOf(mRadius.toFloat(), mRadius.toFloat(), mRadius.toFloat(), mRadius.toFloat(), 0F, 0F, 0F, 0F) // 순서 : 좌상, 우상, 우하, 좌하

                var path = Path()
                path.addRoundRect(rect, corners, Path.Direction.CW)

                c.drawPath(path, mRenderPaint)

                j += 4
            }
        }

        /**
         * For each highlight, this finds the entry, builds mBarRect through prepareBarHighlight,
         * and then, only when the set's shadow color is nonzero, paints a column and redraws the
         * bar in the highlight color.
         */
        override fun drawHighlighted(c:Canvas, indices:Array<Highlight>) {
            val barData = mChart.getBarData()

            for (high in indices)
            {
                val set = barData.d(high.d())

                // A missing set, or one with highlighting disabled, is skipped.
                if (set == null || !set.isHighlightEnabled())
                    continue

                val e = set.getEntryForXValue(high.h(), high.j())

                if (!isInBoundsX(e, set))
                    continue

                val trans = mChart.getTransformer(set.getAxisDependency())

                val barItem:AdapterItem = e.a() as ReportItem
                // The highlight color is the entry's ReportItem type, the same value ChartDataSet
                // returns as the bar color.
                mHighlightPaint.setColor(barItem.type)

                val isStack = high.g() >= 0 && e.k()

                val y1: Float
                val y2: Float

                if (isStack)
                {
                    if (mChart.isHighlightFullBarEnabled())
                    {
                        y1 = e.h()
                        y2 = -e.g()
                    }
                    else
                    {
                        // highlighting a single stack entry is not supported
                        e.i()[high.g()]
                        throw NullPointerException()
                    }
                }
                else
                {
                    // A non-stacked bar spans from e.c() to 0.
                    y1 = e.c()
                    y2 = 0f
                }

                // The half width is barData.s() / 2, the same as the shadow half width in
                // drawDataSet.
                prepareBarHighlight(e.f(), y1, y2, barData.s() / 2f, trans)

                setHighlightDrawPos(high, mBarRect)

                // When the shadow color is 0, nothing is drawn for this highlight.
                if (set.getBarShadowColor() != 0) {
                    // The column widens the bar by (getWidth() - Utils.e(130f)) / 7 / 2 on each
                    // side and extends 1000 units above its top.
                    val width = (mChart.getWidth() - Utils.e(130f)) / 7 / 2
                    val shadowBarRect = RectF(mBarRect.left - width, mBarRect.top - 1000, mBarRect.right + width, mBarRect.bottom)
                    mShadowPaint.color = set.getBarShadowColor()
                    // The column is drawn first, so the rounded bar painted next stays on top of
                    // it.
                    c.drawRect(shadowBarRect, mShadowPaint)

                    var rect = RectF()
                    rect.left = mBarRect.left
                    rect.top = mBarRect.top
                    rect.right = mBarRect.right
                    rect.bottom = mBarRect.bottom

                    // These are the same corner radii as in drawDataSet, so the highlighted bar
                    // keeps the shape of the plain bar.
                    var corners: FloatArray = floatArrayOf(mRadius.toFloat(), mRadius.toFloat(), mRadius.toFloat(), mRadius.toFloat(), 0F, 0F, 0F, 0F) // 순서 : 좌상, 우상, 우하, 좌하

                    var path = Path()
                    path.addRoundRect(rect, corners, Path.Direction.CW)

                    c.drawPath(path, mHighlightPaint)
                }
            }
        }
    }
}
