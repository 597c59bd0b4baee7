/* Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served here): the members this app calls. */
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The load-more footer: a layout with three child views (loading, failed, end), of which the
 * current status shows one.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void convert(BaseViewHolder holder) {
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
                show(holder, getLoadingViewId());
                break;
            case STATUS_FAIL:
                show(holder, getLoadFailViewId());
                break;
            case STATUS_END:
                show(holder, getLoadEndViewId());
                break;
            case STATUS_DEFAULT:
            default:
                show(holder, 0);
                break;
        }
    }

    private void show(BaseViewHolder holder, int visibleId) {
        setVisible(holder, getLoadingViewId(), visibleId);
        setVisible(holder, getLoadFailViewId(), visibleId);
        if (getLoadEndViewId() != 0) {
            setVisible(holder, getLoadEndViewId(), visibleId);
        }
    }

    private static void setVisible(BaseViewHolder holder, int id, int visibleId) {
        View v = holder.getView(id);
        // A child id that the layout lacks is skipped here; the library's LoadMoreView sets each
        // status view through holder.setGone, which fails with a NullPointerException when the
        // view is missing.
        if (v != null) {
            v.setVisibility(id == visibleId ? View.VISIBLE : View.GONE);
        }
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndMoreGone() {
        if (getLoadEndViewId() == 0) {
            return true;
        }
        return mLoadMoreEndGone;
    }

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    @IdRes
    protected abstract int getLoadEndViewId();
}
