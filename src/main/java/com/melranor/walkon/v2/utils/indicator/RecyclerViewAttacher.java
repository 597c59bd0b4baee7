package com.melranor.walkon.v2.utils.indicator;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps a ScrollingPagerIndicator in step with a horizontal RecyclerView used as a pager (e.g. with
 * a PagerSnapHelper): the dot count follows the adapter and the selected dot the first visible
 * item and how far it has scrolled out.
 */
public class RecyclerViewAttacher implements ScrollingPagerIndicator.PagerAttacher<RecyclerView> {

    private ScrollingPagerIndicator indicator;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter<?> attachedAdapter;
    private RecyclerView.OnScrollListener scrollListener;
    private RecyclerView.AdapterDataObserver dataObserver;

    @Override
    public void attachToPager(@NonNull final ScrollingPagerIndicator indicator, @NonNull RecyclerView pager) {
        if (!(pager.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException("Only LinearLayoutManager is supported");
        }
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("RecyclerView has not Adapter attached");
        }
        this.indicator = indicator;
        this.recyclerView = pager;
        this.layoutManager = (LinearLayoutManager) pager.getLayoutManager();
        this.attachedAdapter = pager.getAdapter();

        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                indicator.setDotCount(attachedAdapter.getItemCount());
                updateCurrentOffset();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }
        };
        attachedAdapter.registerAdapterDataObserver(dataObserver);
        indicator.setDotCount(attachedAdapter.getItemCount());
        updateCurrentOffset();

        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                updateCurrentOffset();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void detachFromPager() {
        attachedAdapter.unregisterAdapterDataObserver(dataObserver);
        recyclerView.removeOnScrollListener(scrollListener);
    }

    private void updateCurrentOffset() {
        int first = layoutManager.findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return;
        }
        View view = layoutManager.findViewByPosition(first);
        if (view == null || view.getWidth() == 0) {
            indicator.setCurrentPosition(first);
            return;
        }
        // How far the first visible page has moved out to the left, as a fraction of its width.
        float progress = (recyclerView.getPaddingLeft() - view.getLeft()) / (float) view.getWidth();
        progress = Math.max(0f, Math.min(1f, progress));
        if (first >= attachedAdapter.getItemCount() - 1) {
            progress = 0f;
        }
        indicator.onPageScrolled(first, progress);
    }
}
