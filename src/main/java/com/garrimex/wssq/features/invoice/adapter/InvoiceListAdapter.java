/*
 * Lists reimbursement records as RecyclerView rows showing document number, preparer, reason and
 * total money, and opens the invoice detail screen for a tapped record. The click listener is
 * attached once per holder at creation. It reads the holder's adapter position at click time to
 * pick the record, and passes that record's id to the detail activity under the key rbId.
 */
package com.garrimex.wssq.features.invoice.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.data.network.bean.ReimbursementContent;
import com.garrimex.wssq.features.invoice.view.InvoiceDetailActivity;

import java.util.List;

public class InvoiceListAdapter extends RecyclerView.Adapter<InvoiceListAdapter.InvoceViewHolder> {

    private List<ReimbursementContent> invoiceContentList;
    /**
     * Used only to start InvoiceDetailActivity when a row is tapped.
     */
    private Context context;

    public InvoiceListAdapter(Context context, List<ReimbursementContent> invoiceContentList) {

        this.invoiceContentList = invoiceContentList;
        this.context = context;
    }
    @Override
    public InvoceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
        final InvoceViewHolder iViewHolder = new InvoceViewHolder(view);

        // Set here rather than in onBindViewHolder, so each holder gets one listener for its
        // lifetime and the record is looked up at click time instead of being captured.
        iViewHolder.itemview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current place in the adapter, which can differ from the position it
                // was last bound at if items have moved.
                int position = iViewHolder.getAdapterPosition();
                ReimbursementContent reimbursement = invoiceContentList.get(position);
                Bundle bundle = new Bundle();
                // Only the record's id travels in the extras, under the key rbId.
                bundle.putInt("rbId", reimbursement.getId());
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // setClass makes this an explicit intent that names the target activity directly.
                intent.setClass(context, InvoiceDetailActivity.class);
                context.startActivity(intent);
            }
        });

        return iViewHolder;
    }

    @Override
    public void onBindViewHolder(final InvoceViewHolder holder, int position) {

        ReimbursementContent reimbursement = invoiceContentList.get(position);
        holder.tvRbId.setText("网报编号：" + reimbursement.getDocId());
        holder.tvProposer.setText("制单人：" + reimbursement.getPersonName());
        holder.tvReason.setText("事由：" + reimbursement.getAuditReason());
        // The amount is concatenated as returned by getMoney, with a currency suffix and no number
        // formatting.
        holder.tvTotalmoney.setText(reimbursement.getMoney() + "元");
    }

    @Override
    public int getItemCount() {
        return invoiceContentList.size();
    }

    /**
     * Finds the four text views once per row, at creation.
     */
    static class InvoceViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        TextView tvRbId;
        TextView tvProposer;
        TextView tvReason;
        TextView tvTotalmoney;

        public InvoceViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            tvRbId = itemView.findViewById(R.id.rbId);
            tvProposer = itemView.findViewById(R.id.proposer);
            tvReason = itemView.findViewById(R.id.reason);
            tvTotalmoney = itemView.findViewById(R.id.totalmoney);
        }
    }

}
