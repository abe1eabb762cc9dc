/*
 * Shows a list of TaskdataResult entries in a RecyclerView, one row per entry with its subject as
 * the row text. The already flag given at construction picks which row layout is inflated and is
 * also forwarded when a row is tapped. A tap looks up the entry at the row's current position and
 * starts ApprovalPdfActivity with its taskId, a type of false and the already flag as extras.
 */
package com.garrimex.wssq.features.approval.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.data.network.bean.TaskdataResult;
import com.garrimex.wssq.features.approval.view.ApprovalPdfActivity;

import java.util.List;

public class ApprovalAdapter extends RecyclerView.Adapter<ApprovalAdapter.ApprovalViewHolder> {
    private List<TaskdataResult> taskdataResultList;
    private boolean already = false;
    private Context context;

    public ApprovalAdapter(Context context, List<TaskdataResult> taskdataResultList, boolean already) {
        // The list is kept by reference, so its later contents drive getItemCount and binding once
        // the adapter is notified.
        this.taskdataResultList = taskdataResultList;
        this.already = already;
        this.context = context;
    }

    @Override
    public ApprovalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Both layouts need the ids the holder looks up; findViewById yields null for any id a
        // layout lacks.
        if (already) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_already_list_item,
                    parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.approval_list_item,
                    parent, false);
        }
        final ApprovalViewHolder aViewHolder = new ApprovalViewHolder(view);
        aViewHolder.itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured here, because a holder is reused for
                // different rows.
                int position = aViewHolder.getAdapterPosition();
                TaskdataResult taskdataResult = taskdataResultList.get(position);
                Bundle bundle=new Bundle();
                Intent intent=new Intent();
                intent.setClass(context,ApprovalPdfActivity.class);
                bundle.putString("taskId",taskdataResult.getTaskId());
                bundle.putBoolean("type",false);
                bundle.putBoolean("already",already);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return aViewHolder;
    }

    @Override
    public void onBindViewHolder(ApprovalViewHolder holder, int position) {
        TaskdataResult taskdataResult = taskdataResultList.get(position);
        // Only the subject is bound; the holder's other views are never set by this adapter.
        holder.tvRbId.setText(taskdataResult.getSubject());
    }

    @Override
    public int getItemCount() {
        return taskdataResultList.size();
    }

    static class ApprovalViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        TextView tvRbId;
        TextView tvProposer;
        TextView tvReason;
        TextView tvTotalmoney;
        ImageView ivIsApproved;

        public ApprovalViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            tvRbId = itemView.findViewById(R.id.rbId);
            tvProposer = itemView.findViewById(R.id.proposer);
            tvReason = itemView.findViewById(R.id.reason);
            tvTotalmoney = itemView.findViewById(R.id.totalmoney);
            ivIsApproved = itemView.findViewById(R.id.isApproved);
        }
    }

}
