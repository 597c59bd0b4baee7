/*
 * Supplies the adapter library's load-more footer with its layout and the child view ids it shows
 * for the loading, failed and ended states.
 */
package com.melranor.walkon.v2.page.main

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.melranor.walkon.R

class TimeLineLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int {
        return R.layout.view_load_more
    }

    override fun getLoadingViewId(): Int {
        return R.id.load_more_loading_view
    }

    override fun getLoadFailViewId(): Int {
        return R.id.load_more_load_fail_view
    }

    override fun getLoadEndViewId(): Int {
        return R.id.load_more_load_end_view
    }
}
