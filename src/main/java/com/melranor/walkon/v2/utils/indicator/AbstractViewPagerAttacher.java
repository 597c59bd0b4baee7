/*
 * Base for pager attachers that passes scroll progress on to the indicator.
 */
package com.melranor.walkon.v2.utils.indicator;

public abstract class AbstractViewPagerAttacher<T> implements ScrollingPagerIndicator.PagerAttacher<T> {

    public void updateIndicatorOnPagerScrolled(ScrollingPagerIndicator indicator, int position, float positionOffset) {
        // Clamps the offset into 0 to 1, so -0.2 becomes 0 and 1.3 becomes 1.
        if (positionOffset < 0) {
            positionOffset = 0;
        } else if (positionOffset > 1) {
            positionOffset = 1;
        }

        indicator.onPageScrolled(position, positionOffset);
    }
}
