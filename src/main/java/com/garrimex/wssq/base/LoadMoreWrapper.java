/*
 * Passes every position below the wrapped adapter's count to that adapter and adds one more
 * position at the end for a footer row. The footer's spinner and text follow loadState, which
 * setLoadState changes before redrawing the whole list.
 */
package com.garrimex.wssq.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrimex.wssq.R;

/**
 * Wraps a list adapter and adds a footer row showing the paging state.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;
    /**
     * Integer.MAX_VALUE keeps the footer type clear of the wrapped adapter's view types, unless it
     * uses that same value.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    private final RecyclerView.Adapter adapter;
    /**
     * The list starts in the complete state, so the footer shows no spinner.
     */
    private int loadState = LOADING_COMPLETE;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the wrapped count is the footer. For example, with 5 rows,
        // positions 0 to 4 are delegated and position 5 is the footer.
        return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, parent, false);
            return new FootViewHolder(view);
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class decides the branch, so only holders built for TYPE_FOOTER are treated
        // as the footer.
        if (holder instanceof FootViewHolder) {
            FootViewHolder footer = (FootViewHolder) holder;
            footer.progress.setVisibility(loadState == LOADING ? View.VISIBLE : View.GONE);
            // LOADING shows the spinner and loading text, and LOADING_END shows the end text. Any
            // other value, including LOADING_COMPLETE, shows the complete text.
            footer.text.setText(loadState == LOADING ? R.string.load_more_loading
                    : loadState == LOADING_END ? R.string.load_more_end : R.string.load_more_complete);
        } else {
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row means an empty wrapped list still has a count of 1, the footer.
        return adapter.getItemCount() + 1;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Rebinds every row, which refreshes the footer to the new state.
        notifyDataSetChanged();
    }

    private static class FootViewHolder extends RecyclerView.ViewHolder {
        final ProgressBar progress;
        final TextView text;

        FootViewHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.footer_progress);
            text = itemView.findViewById(R.id.footer_text);
        }
    }
}
