/* Stand-in for StickyHeaders (com.jay.widget, not served here): the interface this app's
 * adapters implement. */
package com.jay.widget;

import android.view.View;

/** Implemented by an adapter whose rows at some positions stick to the top while scrolling. */
public interface StickyHeaders {

    boolean isStickyHeader(int position);

    /** Optional callbacks when a header view becomes sticky and when it is released. */
    interface ViewSetup {
        void setupStickyHeaderView(View stickyHeader);

        void teardownStickyHeaderView(View stickyHeader);
    }
}
