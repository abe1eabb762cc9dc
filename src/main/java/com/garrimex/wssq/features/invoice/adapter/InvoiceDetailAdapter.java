/*
 * Shows the invoices of one reimbursement as RecyclerView rows, one per list entry, each filling
 * its text fields from an Invoice. When isEdit is true each bound row shows a checkbox, and the
 * checkbox listener records ticks in a map keyed by adapter position. The bind step reads that map
 * back to restore a reused row's tick. getCheckState hands the same map out so a caller can read
 * which rows are selected.
 */
package com.garrimex.wssq.features.invoice.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.data.network.bean.Invoice;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceDetailAdapter extends RecyclerView.Adapter<InvoiceDetailAdapter.InvoceDetailViewHolder> {

    private List<Invoice> invoiceDetailList;
    /**
     * Read at each bind, so a change takes effect only on rows bound after it.
     */
    public boolean isEdit;

    /**
     * Holds ticked positions only. An unticked position is removed rather than stored as false, so
     * containsKey alone tells whether a row is ticked, and every stored value is true.
     */
    private Map<Integer, Boolean> map= new HashMap<>();

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list are what
     * getItemCount and onBindViewHolder see.
     */
    public InvoiceDetailAdapter(List<Invoice> invoiceContent, boolean isEdit) {
        this.invoiceDetailList = invoiceContent;
        this.isEdit = isEdit;
    }

    @Override
    public InvoceDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false so RecyclerView attaches the row itself, while the parent's layout
        // params still apply to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_content_item, parent, false);
        final InvoceDetailViewHolder iViewHolder = new InvoceDetailViewHolder(view);

        return iViewHolder;
    }

    @Override
    public void onBindViewHolder(final InvoceDetailViewHolder holder, final int position) {

        Invoice invoice = invoiceDetailList.get(position);
        // The id is shown as bare text, while every other field gets a label prefix.
        holder.tvInvoiceId.setText(String.valueOf(invoice.getId()));
        holder.tvInvoceCode.setText("发票代码：" + invoice.getInvoiceCode());
        holder.tvInvoiceNum.setText("发票号码：" + invoice.getInvoiceNumber());
        holder.tvInvoiceAmt.setText("金额（税前）：" + invoice.getMoney());
        holder.tvInvoiceDate.setText("开票日期：" + invoice.getInvoiceDate());
        holder.tvInvoiceCheckCode.setText("校验码：" + invoice.getCheckNumber());
        // Both branches set visibility because a reused holder keeps whatever visibility its
        // previous bind gave it.
        if (isEdit) {
            holder.cbInvoice.setVisibility(View.VISIBLE);
        } else {
            holder.cbInvoice.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on every bind. The position it captures is the one
        // this row had when it was bound. The tick is put back from the map first, with no
        // listener, as a recycled row may still show another position's tick.
        holder.cbInvoice.setOnCheckedChangeListener(null);
        holder.cbInvoice.setChecked(map.containsKey(position));
        holder.cbInvoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Example: ticking row 2 stores 2 as true, and unticking it removes key 2, so the
                // map never holds a false entry.
                if (!isChecked) {
                    map.remove(position);
                } else {
                    map.put(position, isChecked);
                }
            }
        });
    }

    /**
     * Returns the live map, not a copy. Its keys are positions in invoiceDetailList as the list
     * stood when each row was bound.
     */
    public Map<Integer, Boolean> getCheckState() {
        return map;
    }

    @Override
    public int getItemCount() {
        return invoiceDetailList.size();
    }

    /**
     * Looks up each child view once, when the row is created, so binding only sets values.
     */
    static class InvoceDetailViewHolder extends RecyclerView.ViewHolder {
        View itemview;
        TextView tvInvoiceId;
        TextView tvInvoceCode;
        TextView tvInvoiceNum;
        TextView tvInvoiceAmt;
        TextView tvInvoiceDate;
        TextView tvInvoiceCheckCode;
        CheckBox cbInvoice;

        public InvoceDetailViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            tvInvoiceId = itemView.findViewById(R.id.invoice_id);
            tvInvoceCode = itemView.findViewById(R.id.invoice_code);
            tvInvoiceNum = itemView.findViewById(R.id.invoice_num);
            tvInvoiceAmt = itemView.findViewById(R.id.invoice_amt);
            tvInvoiceDate = itemView.findViewById(R.id.invoice_date);
            tvInvoiceCheckCode = itemView.findViewById(R.id.invoice_checkcode);
            cbInvoice = itemView.findViewById(R.id.cb_invoice);
        }
    }

}
