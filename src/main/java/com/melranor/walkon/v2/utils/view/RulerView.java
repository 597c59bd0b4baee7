/*
 * The float offset, in pixels, is the scroll state, and value is the snapped number derived from
 * it through offsetOf and valueAt, which are inverses. A drag and each frame of a fling or settle
 * animation pass through moveBy, which moves the offset, re-snaps value and calls the listener on
 * each change. When a gesture ends, settle animates the offset onto the exact step. setValue and
 * the range setters go through setValueInternal and never call the listener. With minValue 140,
 * step 1 and 16px tick spacing, value 165 sits at offset 400.
 */
package com.melranor.walkon.v2.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.Nullable;

import com.melranor.walkon.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Horizontal ruler for picking a number (birth year, height, weight) by dragging. The value under
 * the centre line is the selection; it snaps to the step (1 by default, 0.1 for weight) and is
 * reported to the value listener whenever it changes by dragging.
 */
public class RulerView extends View {

    private float minValue = 0f;
    private float maxValue = 100f;
    private float step = 1f;
    private float value = 0f;

    private int tickSpacing;
    /**
     * A tick is long, and labelled, when its value is a whole multiple of 10 steps. With step 0.1,
     * the value 65.0 gives 650 and is long.
     */
    private int longTickEvery = 10;
    private float longTickHeight;
    private float shortTickHeight;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Runs both flings and settle animations, and computeScroll reads its position each frame.
     */
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float lastX;

    /** Distance in pixels from minValue to the value under the centre line. */
    private float offset;

    @Nullable
    private Function1<Float, Unit> valueListener;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are fixed in dp here, and attributes can only change the range, step, start value
        // and colours.
        tickSpacing = dp(8);
        longTickHeight = dp(24);
        shortTickHeight = dp(12);
        int lineColor = 0xFFD0D3DC;
        int indicatorColor = 0xFF3D6AFE;
        int textColor = 0xFF9A9DA8;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RulerView, defStyleAttr, 0);
            minValue = a.getFloat(R.styleable.RulerView_rulerMinValue, minValue);
            maxValue = a.getFloat(R.styleable.RulerView_rulerMaxValue, maxValue);
            step = a.getFloat(R.styleable.RulerView_rulerStep, step);
            // The start value defaults to the range minimum as already read from the attributes.
            value = a.getFloat(R.styleable.RulerView_rulerValue, minValue);
            lineColor = a.getColor(R.styleable.RulerView_rulerLineColor, lineColor);
            indicatorColor = a.getColor(R.styleable.RulerView_rulerIndicatorColor, indicatorColor);
            textColor = a.getColor(R.styleable.RulerView_rulerTextColor, textColor);
            a.recycle();
        }
        // Step is a divisor in offsetOf, snap and onDraw, so zero or a negative step falls back to
        // 1.
        if (step <= 0f) {
            step = 1f;
        }
        tickPaint.setColor(lineColor);
        tickPaint.setStrokeWidth(dp(1));
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStrokeWidth(dp(2));
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));

        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // The start value is clamped to the range, and the offset is placed to match it.
        value = clamp(value);
        offset = offsetOf(value);
    }

    private int dp(float v) {
        // Rounds to whole pixels, so every tick falls on the same pixel grid.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics()));
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        // Re-snaps the current value into the new range, and the listener is not called.
        this.minValue = minValue;
        setValueInternal(value, false);
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        setValueInternal(value, false);
    }

    public float getStep() {
        return step;
    }

    public void setStep(float step) {
        // Non-positive steps are ignored, which keeps the divisor valid.
        if (step > 0f) {
            this.step = step;
            setValueInternal(value, false);
        }
    }

    public float getValue() {
        return value;
    }

    /**
     * Moves the ruler to the value (clamped to the range); the listener is not called.
     */
    public void setValue(float value) {
        // Stops any fling or settle, so computeScroll cannot move the ruler off the new value.
        scroller.forceFinished(true);
        setValueInternal(value, false);
    }

    @Nullable
    public Function1<Float, Unit> getValueListener() {
        return valueListener;
    }

    public void setValueListener(@Nullable Function1<Float, Unit> valueListener) {
        this.valueListener = valueListener;
    }

    private float clamp(float v) {
        // The bounds are ordered first, so a minimum set above the maximum still gives a valid
        // range.
        float lo = Math.min(minValue, maxValue);
        float hi = Math.max(minValue, maxValue);
        return Math.max(lo, Math.min(hi, v));
    }

    private float snap(float v) {
        // Snapping counts steps from minValue. With minValue 1 and step 2, the value 4 gives
        // round(1.5) = 2 steps, which is 5.
        float snapped = minValue + Math.round((v - minValue) / step) * step;
        // Rounds away float noise such as 65.50001 so the listener gets the step's own digits.
        return Math.round(clamp(snapped) * 1000f) / 1000f;
    }

    private float offsetOf(float v) {
        // Each step takes one tick spacing. With step 0.1, a value 2.0 above minValue is 20 ticks
        // in.
        return (v - minValue) / step * tickSpacing;
    }

    private float valueAt(float offset) {
        return minValue + offset / tickSpacing * step;
    }

    private void setValueInternal(float newValue, boolean fromUser) {
        float snapped = snap(newValue);
        // Every caller in this class passes fromUser false, so only moveBy reaches the listener.
        boolean changed = snapped != value;
        value = snapped;
        offset = offsetOf(value);
        invalidate();
        if (changed && fromUser && valueListener != null) {
            valueListener.invoke(value);
        }
    }

    private void moveBy(float dx) {
        // The offset itself stays unsnapped, so the ruler follows the finger smoothly while only
        // the reported value jumps by steps.
        float maxOffset = offsetOf(Math.max(minValue, maxValue));
        offset = Math.max(0f, Math.min(maxOffset, offset + dx));
        float newValue = snap(valueAt(offset));
        if (newValue != value) {
            value = newValue;
            if (valueListener != null) {
                valueListener.invoke(value);
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for the long ticks, plus two text heights for the labels beneath them, plus
        // padding. The width is taken from the parent's spec.
        int desiredHeight = (int) (longTickHeight + textPaint.getTextSize() * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            // One tracker lasts per gesture. It is created on the first event and recycled on up
            // or cancel.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                if (getParent() != null) {
                    // Keeps a parent list or pager from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                // Dragging left shows larger numbers under the centre line.
                moveBy(lastX - x);
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getXVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    int maxOffset = (int) offsetOf(Math.max(minValue, maxValue));
                    // A finger moving left has negative velocity but raises the offset, hence the
                    // sign flip. The fling is bounded to the ruler's ends.
                    scroller.fling((int) offset, 0, -velocity, 0, 0, maxOffset, 0, 0);
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                recycleTracker();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /** Slides the ruler so the nearest step sits exactly under the centre line. */
    private void settle() {
        // Targets the pixel offset of the already snapped value. The slide takes 200 ms.
        int target = Math.round(offsetOf(value));
        scroller.startScroll((int) offset, 0, target - (int) offset, 0, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Feeds each animation frame through moveBy, so a fling or settle reports values the
            // same way a drag does.
            moveBy(scroller.getCurrX() - offset);
            if (scroller.isFinished()) {
                // A fling can stop between ticks, so a settle follows. Within 1px, the float
                // offset is set to the exact value instead.
                if (Math.abs(offset - offsetOf(value)) >= 1f) {
                    settle();
                } else {
                    offset = offsetOf(value);
                }
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float top = getPaddingTop();
        int steps = Math.round((Math.max(minValue, maxValue) - minValue) / step);
        // Only ticks within half a width of the centre are drawn. With width 400, offset 400 and
        // spacing 16, these are indices 12 to 38, capped at the last step.
        int first = Math.max(0, (int) Math.floor((offset - centerX) / tickSpacing));
        int last = Math.min(steps, (int) Math.ceil((offset + centerX) / tickSpacing));
        float textY = top + longTickHeight + textPaint.getTextSize() * 1.5f;
        for (int i = first; i <= last; i++) {
            // Shifted by the offset, so the tick of the current value falls on the centre line.
            float x = centerX + i * tickSpacing - offset;
            float tickValue = minValue + i * step;
            boolean isLong = Math.round(tickValue / step) % longTickEvery == 0;
            canvas.drawLine(x, top, x, top + (isLong ? longTickHeight : shortTickHeight), tickPaint);
            if (isLong) {
                canvas.drawText(format(tickValue), x, textY, textPaint);
            }
        }
        // The indicator reaches 4dp below the long ticks, so it stands out over them.
        canvas.drawLine(centerX, top, centerX, top + longTickHeight + dp(4), indicatorPaint);
    }

    private String format(float v) {
        // Whole steps or whole values print as integers, for example "70". Otherwise one decimal
        // is shown, for example "65.5".
        if (step >= 1f || v == Math.round(v)) {
            return String.valueOf(Math.round(v));
        }
        return String.valueOf(Math.round(v * 10f) / 10f);
    }
}
