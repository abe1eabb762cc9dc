/*
 * Lists MyHandled entries in a RecyclerView, showing one placeholder row when the list is empty
 * and an error row at every position while the error flag is set. Item rows show the subject and
 * an approve or oppose icon; taps on an item row, or on the error row's button, go to the
 * ItemClickListener given at construction, with a null item for the error case. Holder
 * construction relies on shared state: onCreateViewHolder records the requested type in
 * currten_viewType, and the holder constructor reads it back through the static instance to choose
 * which views to find.
 */
package com.garrimex.wssq.features.approval.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.data.network.bean.MyHandled;

import java.util.List;

public class ApprovalMyHandledAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_ERROR = 2;
    List<MyHandled> myHandledList;
    private boolean already = false;
    private boolean error = false;
    private Context context;
    private ItemClickListener itemClick;
    private int currten_viewType;
    /**
     * Set by each constructor call, so it refers to the adapter created most recently, which is
     * the one every holder constructor consults.
     */
    private static ApprovalMyHandledAdapter instance;

    public ApprovalMyHandledAdapter(Context context, List<MyHandled> myHandledList, boolean already,
                                    boolean error, ItemClickListener onItemClick) {
        this.myHandledList = myHandledList;
        this.already = already;
        this.context = context;
        this.error = error;
        instance = this;
        itemClick = onItemClick;
    }

    /**
     * Only changes the flag; rows switch kind once RecyclerView re-queries getItemViewType after
     * the adapter is notified.
     */
    public void setError(boolean error) {
        this.error = error;
    }

    public static ApprovalMyHandledAdapter getInstance() {
        return instance;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must be stored before the holder is built, because the holder constructor reads it to
        // decide which ids to find.
        currten_viewType = viewType;

        final ApprovalViewHolder aViewHolder;
        if( viewType == VIEW_TYPE_EMPTY){
            View emptyView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.empty_view_tab,
                            parent, false);
            aViewHolder = new ApprovalViewHolder(emptyView);
        }else if( viewType == VIEW_TYPE_ERROR){
            View errorView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.error_view_tab,
                            parent, false);
            aViewHolder = new ApprovalViewHolder(errorView);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_already_list_item,
                    parent, false);
            aViewHolder = new ApprovalViewHolder(view);
        }

        return aViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Uses this holder's own type: a reused holder may differ from the type created last.
        if (holder.getItemViewType() != VIEW_TYPE_EMPTY) {
            ApprovalViewHolder approvalHolder = (ApprovalViewHolder) holder;
            if (holder.getItemViewType() == VIEW_TYPE_ERROR) {
                approvalHolder.buttonError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The error flag is read when the button is clicked, so a later setError
                        // call changes what the listener receives.
                        itemClick.onItemClick(null, position, error);
                    }
                });
            } else {
                final MyHandled item = myHandledList.get(position);
                String resultType = item.getResultType();
                approvalHolder.tvRbId.setText(item.getSubject());
                // A null or any other result type falls to the approved icon, since the constant
                // is the receiver of equals.
                if ("oppose".equals(resultType)) {
                    approvalHolder.ivIsApproved.setImageResource(R.drawable.shenhe_wtg);
                } else {
                    approvalHolder.ivIsApproved.setImageResource(R.drawable.shenhe_tg);
                }
                approvalHolder.itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick.onItemClick(item, position, error);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row so the placeholder or error view has a position: size
        // 0 gives 1, size 3 gives 3.
        return myHandledList.size() == 0 ? 1 : myHandledList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Error takes precedence over emptiness and applies at every position: with three items
        // and error set, all three rows are error rows.
        return error ? VIEW_TYPE_ERROR : myHandledList.size() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
    }

    static class ApprovalViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        TextView tvRbId;
        TextView tvProposer;
        TextView tvReason;
        TextView tvTotalmoney;
        ImageView ivIsApproved;
        Button buttonError;

        public ApprovalViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            // Uses whichever adapter was constructed last and its latest currten_viewType, so the
            // holder gets the right views only when built from that adapter's onCreateViewHolder.
            ApprovalMyHandledAdapter instance = getInstance();

            if (instance.currten_viewType != VIEW_TYPE_EMPTY) {
                if (instance.currten_viewType == VIEW_TYPE_ERROR) {
                    buttonError = itemView.findViewById(R.id.buttonError);
                } else {
                    tvRbId = itemView.findViewById(R.id.rbId);
                    tvProposer = itemView.findViewById(R.id.proposer);
                    tvReason = itemView.findViewById(R.id.reason);
                    tvTotalmoney = itemView.findViewById(R.id.totalmoney);
                    ivIsApproved = itemView.findViewById(R.id.isApproved);
                }
            }
        }
    }

    /**
     * Receives the clicked entry, or null from the error row, together with the bound position and
     * the current error flag.
     */
    public interface ItemClickListener {
        void onItemClick(MyHandled item, int position, boolean error);
    }
}
