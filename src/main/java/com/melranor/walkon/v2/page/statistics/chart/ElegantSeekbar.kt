/*
 * The two thumb positions are held as minutes of the day; drawing turns them into angles and
 * points on a circle sized from the view, and touch goes the other way through minutesAt. A drag
 * begins on ACTION_DOWN only within reach of a thumb, moves that thumb on ACTION_MOVE and ends on
 * UP or CANCEL. setStartTime and setEndTime move the thumbs without calling the listener; only
 * drags report changes.
 */
package com.melranor.walkon.v2.page.statistics.chart

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * A 24-hour dial for a sleep window: midnight at the top, clockwise. The arc runs from the
 * bedtime thumb to the wake-up thumb. Either thumb can be dragged around the dial; positions snap
 * to 5 minutes and every change is reported as hour and minute through the listener.
 */
class ElegantSeekbar(context: Context) : View(context) {

    /**
     * Called only while dragging, with hour 0 to 23 and minute a multiple of 5.
     */
    interface OnProgressChangedListener {
        fun startValue(hour: Int, minute: Int)
        fun endValue(hour: Int, minute: Int)
    }

    private var listener: OnProgressChangedListener? = null

    // Minutes of the day, 0 until 24 * 60.
    private var startMinutes = 0
    /**
     * Setters store whatever minute they are given; only dragging snaps to 5 minutes.
     */
    private var endMinutes = 0

    /**
     * Stays 0 until setCircleSize runs, and onMeasure then falls back to normal measuring.
     */
    private var circleWidth = 0
    private var circleHeight = 0

    private val density = context.resources.displayMetrics.density
    private val strokeWidth = 24f * density
    private val thumbRadius = 16f * density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@ElegantSeekbar.strokeWidth
        color = Color.parseColor("#EEEEF6")
    }
    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@ElegantSeekbar.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#5C60F5")
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }
    private val thumbStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * density
        color = Color.parseColor("#5C60F5")
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#8E8E93")
        textSize = 12f * density
        textAlign = Paint.Align.CENTER
    }
    /**
     * One rectangle reused on every draw rather than allocated in onDraw.
     */
    private val oval = RectF()

    // 0 none, 1 start, 2 end
    private var dragging = 0

    fun setOnProgressChangedListener(listener: OnProgressChangedListener) {
        this.listener = listener
    }

    /** The dial is laid out to fit in width x height, the size of the container it is added to. */
    fun setCircleSize(width: Int, height: Int) {
        // Both values must be positive to take effect; requestLayout makes onMeasure run again
        // with them.
        circleWidth = width
        circleHeight = height
        requestLayout()
    }

    fun setStartTime(hour: Int, minute: Int) {
        // Out-of-range input wraps around: setStartTime(25, 30) gives 90 minutes (01:30), and
        // setStartTime(-1, 0) gives 1380 (23:00).
        startMinutes = normalize(hour * 60 + minute)
        invalidate()
    }

    fun setEndTime(hour: Int, minute: Int) {
        endMinutes = normalize(hour * 60 + minute)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (circleWidth > 0 && circleHeight > 0) {
            setMeasuredDimension(circleWidth, circleHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun normalize(minutes: Int): Int {
        val day = 24 * 60
        // The second modulo fixes negatives: -60 % 1440 is -60, plus 1440 is 1380, and 1380 % 1440
        // stays 1380.
        return ((minutes % day) + day) % day
    }

    /**
     * Leaves room for a whole thumb plus 2dp inside the shorter side; on a very small view it can
     * drop to zero or below.
     */
    private fun radius(): Float = min(width, height) / 2f - thumbRadius - 2f * density

    /**
     * One minute is 0.25 degrees, so 360 minutes (06:00) is 90 degrees.
     */
    private fun angleOf(minutes: Int): Float = minutes / (24f * 60f) * 360f

    /**
     * Using sin for x and minus cos for y puts 0 at the top going clockwise: 06:00 at 90 degrees
     * gives x = centre + radius and y = centre, the right side.
     */
    private fun thumbX(minutes: Int): Float =
        width / 2f + radius() * sin(Math.toRadians(angleOf(minutes).toDouble())).toFloat()

    private fun thumbY(minutes: Int): Float =
        height / 2f - radius() * cos(Math.toRadians(angleOf(minutes).toDouble())).toFloat()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        val r = radius()
        // Nothing is drawn when the radius has no room.
        if (r <= 0f) return

        oval.set(cx - r, cy - r, cx + r, cy + r)
        canvas.drawCircle(cx, cy, r, trackPaint)

        // The sleep arc, clockwise from bedtime to wake-up. Canvas angles start at 3 o'clock.
        val sweep = angleOf(normalize(endMinutes - startMinutes))
        // Bedtime 22:00 (1320) and wake-up 06:00 (360) give normalize(-960) = 480 minutes, a
        // 120-degree sweep from 330 - 90 = 240 canvas degrees; equal times give no arc.
        canvas.drawArc(oval, angleOf(startMinutes) - 90f, sweep, false, arcPaint)

        // Hour marks 0, 6, 12 and 18 inside the dial.
        val inner = r - strokeWidth
        // Four labels at 15 degrees per hour, so 6 lands at 90 degrees.
        for (h in 0 until 24 step 6) {
            val a = Math.toRadians(h * 15.0)
            val x = cx + inner * sin(a).toFloat()
            // The textSize / 3 shift moves the baseline down so the digits sit roughly centred on
            // the point.
            val y = cy - inner * cos(a).toFloat() + textPaint.textSize / 3f
            canvas.drawText(h.toString(), x, y, textPaint)
        }

        // The end thumb is drawn second, so it covers the start thumb where they overlap.
        for (m in intArrayOf(startMinutes, endMinutes)) {
            canvas.drawCircle(thumbX(m), thumbY(m), thumbRadius, thumbPaint)
            canvas.drawCircle(thumbX(m), thumbY(m), thumbRadius, thumbStrokePaint)
        }
    }

    private fun minutesAt(x: Float, y: Float): Int {
        // Passing dx first and upward dy second gives the clockwise angle from the top; the left
        // half comes out negative and is moved into 0 to 360.
        var deg = Math.toDegrees(atan2((x - width / 2f).toDouble(), (height / 2f - y).toDouble()))
        if (deg < 0) deg += 360.0
        // Snaps to 5 minutes: 92.6 degrees gives 370.4 minutes, 74.08 steps, rounded to 74, so
        // 370; a point just left of the top rounds to 1440, which normalize turns into 0.
        val minutes = (deg / 360.0 * 24 * 60 / 5).roundToInt() * 5
        return normalize(minutes)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val ds = hypot(event.x - thumbX(startMinutes), event.y - thumbY(startMinutes))
                val de = hypot(event.x - thumbX(endMinutes), event.y - thumbY(endMinutes))
                // The touch may land up to twice the thumb radius from a thumb's centre.
                val reach = thumbRadius * 2f
                dragging = when {
                    // When both thumbs are in reach the nearer one is picked, and the start thumb
                    // wins a tie.
                    ds <= reach && ds <= de -> 1
                    de <= reach -> 2
                    else -> 0
                }
                if (dragging != 0) {
                    // Stops a scrolling parent from taking over the gesture during the drag.
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                // Returning false for a miss means this view receives no more events for that
                // gesture.
                return dragging != 0
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging == 0) return false
                val minutes = minutesAt(event.x, event.y)
                // The listener fires only when the snapped value actually changes, not on every
                // move event.
                if (dragging == 1 && minutes != startMinutes) {
                    startMinutes = minutes
                    listener?.startValue(minutes / 60, minutes % 60)
                    invalidate()
                } else if (dragging == 2 && minutes != endMinutes) {
                    endMinutes = minutes
                    listener?.endValue(minutes / 60, minutes % 60)
                    invalidate()
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = 0
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        // Other actions get the default View handling.
        return super.onTouchEvent(event)
    }
}
