/*
 * Tracks whether the last scroll moved towards the end. When scrolling stops in that state on a
 * LinearLayoutManager list whose last item is fully visible, onLoadMore is called.
 */
package com.garrimex.wssq.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when a list scrolled towards its end has shown its last row.
 */
public abstract class OnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Set by each onScrolled call and read when scrolling settles.
     */
    private boolean towardsEnd = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE && towardsEnd
                && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // For example, with 20 items this needs position 19 fully visible; with
            // LoadMoreWrapper, that last item is the footer.
            if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Any upward or zero movement clears the flag, so stopping after scrolling back does not
        // load more.
        towardsEnd = dy > 0;
    }

    public abstract void onLoadMore();
}
