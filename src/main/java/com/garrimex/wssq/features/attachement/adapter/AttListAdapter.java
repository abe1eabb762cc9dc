/*
 * Shows reimbursement records as a RecyclerView list and opens a detail screen when a row is
 * tapped. Each row inflates item_list, and its holder caches the four text views. onBindViewHolder
 * fills those views from the record at that position. The click listener, set once per holder,
 * looks up the record by the holder's current position and starts AttDetailActivity with its id.
 * The list passed in is stored as is, not copied.
 */
package com.garrimex.wssq.features.attachement.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.data.network.bean.ReimbursementContent;
import com.garrimex.wssq.features.attachement.view.AttDetailActivity;

import java.util.List;

public class AttListAdapter extends RecyclerView.Adapter<AttListAdapter.AttViewHolder> {

    /**
     * May be null; getItemCount then reports zero, so binding and clicks never index into it.
     */
    private List<ReimbursementContent> reimbursementContents;
    private Context context;

    /**
     * Caches the four text views so binding does not search the row each time.
     */
    static class AttViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        TextView tvRbId;
        TextView tvProposer;
        TextView tvReason;
        TextView tvTotalmoney;
        public AttViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            tvRbId = itemView.findViewById(R.id.rbId);
            tvProposer = itemView.findViewById(R.id.proposer);
            tvReason = itemView.findViewById(R.id.reason);
            tvTotalmoney = itemView.findViewById(R.id.totalmoney);
        }
    }

    public AttListAdapter(Context context, List<ReimbursementContent> reimbursementContents) {
        this.reimbursementContents = reimbursementContents;
        this.context = context;
    }



    @Override
    public AttListAdapter.AttViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
        final AttListAdapter.AttViewHolder iViewHolder = new AttListAdapter.AttViewHolder(view);
        // The listener is attached once at creation and reads the position only at click time,
        // because a recycled holder shows different records over its life.
        iViewHolder.itemview .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = iViewHolder.getAdapterPosition();
                // NO_POSITION comes back when the item was removed or a layout is pending; the
                // click is ignored then.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                ReimbursementContent ac = reimbursementContents.get(position);
                //跳转至详情
                Intent intent = new Intent();
                // The extra named DocId carries getId(), not the getDocId() value the row
                // displays, and is sent as a string.
                intent.putExtra("DocId", String.valueOf(ac.getId()));
                intent.setClass(context, AttDetailActivity.class);
                context.startActivity(intent);
            }
        });
        return iViewHolder;
    }

    @Override
    public void onBindViewHolder(AttListAdapter.AttViewHolder holder, int position) {
        ReimbursementContent ac = reimbursementContents.get(position);
        holder.tvRbId.setText("网报单号：" + ac.getDocId());
        holder.tvProposer.setText("制单人：" + ac.getPersonName());
        holder.tvReason.setText("事由：" + ac.getAuditReason());
        // The amount gets the yuan suffix, so a money value of 120.5 shows as "120.5元".
        holder.tvTotalmoney.setText(ac.getMoney()+"元");
    }

    @Override
    public int getItemCount() {
        return reimbursementContents!=null?reimbursementContents.size():0;
    }
}
