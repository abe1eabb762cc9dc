/*
 * Shows an array of AuditSignDetail entries as cards, each with a function-and-person line, an
 * approval time, an opinion and a signature image loaded through GlideUtil. Every signature image
 * gets the width and height passed to the constructor, and when there is exactly one card its
 * image also gets a right margin of zero. Holder views are found by Butter Knife through the
 * generated ViewBinding class.
 */
package com.garrimex.wssq.features.approval.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrimex.wssq.R;
import com.garrimex.wssq.data.network.bean.AuditSignDetail;
import com.garrimex.wssq.util.GlideUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApprovalSignAdapter extends RecyclerView.Adapter<ApprovalSignAdapter.ApprovalSignHolder> {
    private Context context;
    private AuditSignDetail[] auditSignDetails;
    /**
     * Applied as layout-param pixel sizes to every card's signature image on each bind.
     */
    int iHeight;
    int iWidth;

    public ApprovalSignAdapter(Context context, AuditSignDetail[] details, int width, int height) {
        this.context = context;
        this.auditSignDetails = details;
        this.iHeight = height;
        this.iWidth = width;
    }

    @Override
    public ApprovalSignHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ApprovalSignHolder aViewHolder;

        // Inflated with no parent, so the layout_ attributes on the card's root in the XML do not
        // become layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_sign, null);
        aViewHolder = new ApprovalSignHolder(view);

        return aViewHolder;
    }

    @Override
    public void onBindViewHolder(ApprovalSignHolder holder, int position) {
        // Checks the total card count, not the position: with one card, that card's image right
        // margin becomes zero.
        if (getItemCount() == 1) {
            holder.setImageMarginRight(0);
        }
        holder.setImageView(iWidth,iHeight);
        AuditSignDetail detail = auditSignDetails[position];
        holder.tv_function_name.setText(detail.getAuditFuctionName() + "：" + detail.getPersonName());
        // A time in the slash form is shown again as year-month-day with dashes; text that does
        // not parse is shown unchanged after the same label.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/dd HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = sdf.parse(detail.getAuditTime());
            holder.tv_audit_time.setText("审批时间：" + formatter.format(d));
        } catch (ParseException e) {
            holder.tv_audit_time.setText("审批时间：" + detail.getAuditTime());
        }
        holder.tv_opinion.setText("审批意见：" + detail.getAuditOpinion());
        ViewGroup.LayoutParams tvOption_layoutParam = holder.tv_opinion.getLayoutParams();
        // Forces the opinion view to wrap its text on every bind, so a long opinion makes the card
        // taller.
        tvOption_layoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.tv_opinion.setLayoutParams(tvOption_layoutParam);

        GlideUtil.load_with_cache_fit(context,detail.getSignPicUrl(),holder.iv_qianzhang);
    }

    @Override
    public int getItemCount() {
        return auditSignDetails.length;
    }

    static class ApprovalSignHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_function_name)
        TextView tv_function_name;
        @BindView(R.id.tv_audit_time)
        TextView tv_audit_time;
        @BindView(R.id.tv_opinion)
        TextView tv_opinion;
        @BindView(R.id.iv_qianzhang)
        @Nullable
        ImageView iv_qianzhang;

        public ApprovalSignHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Both helpers dereference iv_qianzhang, so they need item_card_sign to contain it.
         */
        void setImageView(int widht,int height){
            ViewGroup.LayoutParams ps = iv_qianzhang.getLayoutParams();
            ps.height = height;
            ps.width = widht;
            iv_qianzhang.setLayoutParams(ps);
        }

        void setImageMarginRight(int right){

            // Copies the current width and height into RelativeLayout params, so only the margins
            // change here.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iv_qianzhang.getLayoutParams());
            lp.setMargins(0,0,right,0);
            iv_qianzhang.setLayoutParams(lp);

        }

    }
}
