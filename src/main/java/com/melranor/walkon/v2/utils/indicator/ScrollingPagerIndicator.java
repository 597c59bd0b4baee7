package com.melranor.walkon.v2.utils.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Row of page dots that scrolls when there are more pages than visible dots. The selected dot
 * follows the pager while it is dragged; dots near the window edges are drawn smaller.
 */
public class ScrollingPagerIndicator extends View {

    /**
     * Connects the indicator to a pager type: keeps the dot count and current page in step with it.
     */
    public interface PagerAttacher<T> {
        void attachToPager(@NonNull ScrollingPagerIndicator indicator, @NonNull T pager);

        void detachFromPager();
    }

    private int visibleDotCount = 5;
    private int dotNormalSize;
    private int dotSelectedSize;
    private int spaceBetweenDotCenters;
    private int dotColor = 0x33000000;
    private int selectedDotColor = 0xFF3D6AFE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int itemCount;
    private int currentPosition;
    private float offset;
    private float visibleFramePosition;

    @Nullable
    private Runnable attachRunnable;
    @Nullable
    private PagerAttacher<?> currentAttacher;

    public ScrollingPagerIndicator(Context context) {
        this(context, null);
    }

    public ScrollingPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollingPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotNormalSize = dp(6);
        dotSelectedSize = dp(8);
        spaceBetweenDotCenters = dp(12);
        if (isInEditMode()) {
            setDotCount(visibleDotCount);
            onPageScrolled(visibleDotCount / 2, 0);
        }
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setDotColor(int color) {
        dotColor = color;
        invalidate();
    }

    public void setSelectedDotColor(int color) {
        selectedDotColor = color;
        invalidate();
    }

    public void setVisibleDotCount(int visibleDotCount) {
        if (visibleDotCount % 2 == 0) {
            throw new IllegalArgumentException("visibleDotCount must be odd");
        }
        this.visibleDotCount = visibleDotCount;
        if (attachRunnable != null) {
            reattach();
        } else {
            requestLayout();
        }
    }

    public int getVisibleDotCount() {
        return visibleDotCount;
    }

    public void attachToPager(@NonNull ViewPager2 pager) {
        attachToPager(pager, new ViewPager2Attacher());
    }

    public void attachToRecyclerView(@NonNull RecyclerView recyclerView) {
        attachToPager(recyclerView, new RecyclerViewAttacher());
    }

    public <T> void attachToPager(@NonNull final T pager, @NonNull final PagerAttacher<T> attacher) {
        detachFromPager();
        attacher.attachToPager(this, pager);
        currentAttacher = attacher;
        attachRunnable = new Runnable() {
            @Override
            public void run() {
                itemCount = -1;
                attachToPager(pager, attacher);
            }
        };
    }

    public void reattach() {
        if (attachRunnable != null) {
            attachRunnable.run();
            invalidate();
        }
    }

    public void detachFromPager() {
        if (currentAttacher != null) {
            currentAttacher.detachFromPager();
            currentAttacher = null;
            attachRunnable = null;
        }
    }

    /**
     * Called by the attachers while the pager moves: position is the page on the left of the
     * viewport and offset (0..1) how far the next page has come in.
     */
    public void onPageScrolled(int page, float offset) {
        if (offset < 0 || offset > 1) {
            throw new IllegalArgumentException("Offset must be [0, 1]");
        } else if (page < 0 || page != 0 && page >= itemCount) {
            return;
        }
        currentPosition = page;
        this.offset = offset;
        adjustFramePosition(offset, page);
        invalidate();
    }

    public int getDotCount() {
        return itemCount;
    }

    public void setDotCount(int count) {
        if (itemCount == count) {
            return;
        }
        itemCount = count;
        requestLayout();
        invalidate();
    }

    public void setCurrentPosition(int position) {
        if (position != 0 && (position < 0 || position >= itemCount)) {
            return;
        }
        currentPosition = position;
        offset = 0;
        adjustFramePosition(0, position);
        invalidate();
    }

    private void adjustFramePosition(float offset, int pos) {
        if (itemCount <= visibleDotCount) {
            visibleFramePosition = 0;
        } else {
            // The frame keeps the selected dot in its middle, clamped to the first and last pages.
            float center = pos + offset;
            float half = (visibleDotCount - 1) / 2f;
            float start = center - half;
            visibleFramePosition = Math.max(0, Math.min(start, itemCount - visibleDotCount));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int shown = Math.min(itemCount, visibleDotCount);
        int measuredWidth = shown <= 0 ? 0 : (shown - 1) * spaceBetweenDotCenters + dotSelectedSize;
        int measuredHeight = dotSelectedSize;
        setMeasuredDimension(resolveSize(measuredWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(measuredHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (itemCount <= 1) {
            return;
        }
        int shown = Math.min(itemCount, visibleDotCount);
        float contentWidth = (shown - 1) * spaceBetweenDotCenters;
        float left = (getWidth() - contentWidth) / 2f;
        float centerY = getHeight() / 2f;
        float selected = currentPosition + offset;

        int first = (int) Math.floor(visibleFramePosition) - 1;
        int last = (int) Math.ceil(visibleFramePosition + shown) + 1;
        for (int i = Math.max(0, first); i < Math.min(itemCount, last); i++) {
            float x = left + (i - visibleFramePosition) * spaceBetweenDotCenters;
            if (x < left - spaceBetweenDotCenters / 2f || x > left + contentWidth + spaceBetweenDotCenters / 2f) {
                continue;
            }
            // How much of this dot is the selected one: 1 at the selected page, 0 one page away.
            float selectedAmount = Math.max(0, 1 - Math.abs(i - selected));
            float size = dotNormalSize + (dotSelectedSize - dotNormalSize) * selectedAmount;
            if (itemCount > visibleDotCount) {
                // Dots at the edges of a scrolling window shrink, hinting at more pages beyond.
                float fromEdge = Math.min(x - left, left + contentWidth - x) / spaceBetweenDotCenters;
                if (fromEdge < 1 && !(i == 0 || i == itemCount - 1)) {
                    size *= 0.5f + 0.5f * Math.max(0, fromEdge);
                }
            }
            paint.setColor(blend(dotColor, selectedDotColor, selectedAmount));
            canvas.drawCircle(x, centerY, size / 2f, paint);
        }
    }

    private static int blend(int from, int to, float amount) {
        float inv = 1 - amount;
        return Color.argb(
                (int) (Color.alpha(from) * inv + Color.alpha(to) * amount),
                (int) (Color.red(from) * inv + Color.red(to) * amount),
                (int) (Color.green(from) * inv + Color.green(to) * amount),
                (int) (Color.blue(from) * inv + Color.blue(to) * amount));
    }
}
