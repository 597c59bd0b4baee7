/* Stand-in for jaygoo RangeSeekBar 3.x (not served here): the members this app calls, with the
 * single-letter names of the shrunk build it was written against kept where the app calls them. */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar over a value range with a left and a right thumb. setProgress(v) shows one
 * thumb (progress from the range start to v); setProgress(l, r) shows both and colours the span
 * between them. When enabled, the nearest thumb follows a drag.
 */
public class RangeSeekBar extends View {

    private float minProgress = 0f;
    private float maxProgress = 100f;
    private boolean rangeMode = false;
    private boolean thumbOverlap = false;
    private boolean progressRound = true;
    private int progressColor = 0xFF4BD962;
    private int progressDefaultColor = 0xFFD7D7D7;
    private int tickMarkTextSize;
    private final List<Integer> stepsDrawableIds = new ArrayList<>();
    private final SeekBar leftSB;
    private final SeekBar rightSB;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private SeekBar dragging;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftSB = new SeekBar(this);
        rightSB = new SeekBar(this);
        leftSB.value = minProgress;
        rightSB.value = maxProgress;
        tickMarkTextSize = (int) (12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public SeekBar getLeftSeekBar() {
        return leftSB;
    }

    public SeekBar getRightSeekBar() {
        return rightSB;
    }

    public void setRange(float min, float max) {
        if (max <= min) {
            throw new IllegalArgumentException("setRange() max must be greater than min ! #max:" + max + " #min:" + min);
        }
        minProgress = min;
        maxProgress = max;
        leftSB.value = clamp(leftSB.value);
        rightSB.value = clamp(rightSB.value);
        invalidate();
    }

    public float getMinProgress() {
        return minProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    /** One thumb at value; the progress runs from the range start to it. */
    public void setProgress(float value) {
        rangeMode = false;
        leftSB.value = clamp(value);
        invalidate();
    }

    /** Two thumbs; the progress runs between them. */
    public void setProgress(float leftValue, float rightValue) {
        rangeMode = true;
        float l = clamp(Math.min(leftValue, rightValue));
        float r = clamp(Math.max(leftValue, rightValue));
        leftSB.value = l;
        rightSB.value = r;
        invalidate();
    }

    /** setEnableThumbOverlap: whether a drag may put both thumbs on the same value. */
    public void r(boolean enable) {
        thumbOverlap = enable;
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    /** Rounded (true) or square ends of the bar. */
    public void setProgressRound(boolean round) {
        progressRound = round;
        invalidate();
    }

    /** Drawables drawn at evenly spaced steps along the bar, first at the start, last at the end. */
    public void setStepsDrawable(List<Integer> drawableIds) {
        stepsDrawableIds.clear();
        if (drawableIds != null) {
            stepsDrawableIds.addAll(drawableIds);
        }
        invalidate();
    }

    public int getTickMarkTextSize() {
        return tickMarkTextSize;
    }

    public void setTickMarkTextSize(int size) {
        tickMarkTextSize = size;
        invalidate();
    }

    /** X pixel, in this view, of the left thumb's value. */
    public float getProgressX() {
        return valueToX(leftSB.value);
    }

    private float clamp(float v) {
        return Math.max(minProgress, Math.min(maxProgress, v));
    }

    private float thumbSize() {
        return Math.max(getHeight() - getPaddingTop() - getPaddingBottom(), 1);
    }

    private float left() {
        return getPaddingLeft() + thumbSize() / 2f;
    }

    private float right() {
        return getWidth() - getPaddingRight() - thumbSize() / 2f;
    }

    private float valueToX(float v) {
        float range = maxProgress - minProgress;
        return left() + (right() - left()) * ((v - minProgress) / (range == 0 ? 1 : range));
    }

    private float xToValue(float x) {
        float width = right() - left();
        float frac = width <= 0 ? 0 : (x - left()) / width;
        return clamp(minProgress + frac * (maxProgress - minProgress));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) (24 * getResources().getDisplayMetrics().density);
        int height = resolveSize(defaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float barHeight = Math.max(2f, thumbSize() / 4f);
        float radius = progressRound ? barHeight / 2f : 0f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressDefaultColor);
        rect.set(left(), cy - barHeight / 2f, right(), cy + barHeight / 2f);
        canvas.drawRoundRect(rect, radius, radius, paint);

        float from = rangeMode ? valueToX(leftSB.value) : left();
        float to = rangeMode ? valueToX(rightSB.value) : valueToX(leftSB.value);
        paint.setColor(progressColor);
        rect.set(from, cy - barHeight / 2f, to, cy + barHeight / 2f);
        canvas.drawRoundRect(rect, radius, radius, paint);

        int n = stepsDrawableIds.size();
        for (int i = 0; i < n; i++) {
            Drawable d = ContextCompat.getDrawable(getContext(), stepsDrawableIds.get(i));
            if (d == null) {
                continue;
            }
            float x = n == 1 ? left() : left() + (right() - left()) * i / (n - 1);
            int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : (int) barHeight;
            int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : (int) (barHeight * 2);
            d.setBounds((int) (x - w / 2f), (int) (cy - h / 2f), (int) (x + w / 2f), (int) (cy + h / 2f));
            d.draw(canvas);
        }

        leftSB.draw(canvas, valueToX(leftSB.value), cy, thumbSize());
        if (rangeMode) {
            rightSB.draw(canvas, valueToX(rightSB.value), cy, thumbSize());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float v = xToValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (rangeMode && Math.abs(v - rightSB.value) < Math.abs(v - leftSB.value)) {
                    dragging = rightSB;
                } else {
                    dragging = leftSB;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    if (rangeMode && dragging == leftSB) {
                        v = thumbOverlap ? Math.min(v, rightSB.value) : Math.min(v, Math.nextDown(rightSB.value));
                    } else if (rangeMode) {
                        v = thumbOverlap ? Math.max(v, leftSB.value) : Math.max(v, Math.nextUp(leftSB.value));
                    }
                    // No range-change callback is raised here, unlike the real view, which reports
                    // the start, changes and end of a drag to its OnRangeChangedListener.
                    dragging.value = v;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
