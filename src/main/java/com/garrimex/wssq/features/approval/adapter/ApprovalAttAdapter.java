/*
 * Recycler adapter over a fixed array of attachment details for an approval. Each row shows a type
 * icon, sized to the given width and height, and the file name. A tap passes the attachment's id,
 * position, url, name and parsed type to the IconClickListener. BasicUtil maps the parsed type to
 * a drawable.
 */
package com.garrimex.wssq.features.approval.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.data.network.bean.AttachmentDetails;
import com.garrimex.wssq.data.network.bean.AttachmentType;
import com.garrimex.wssq.util.BasicUtil;

/**
 * 审批附件网格：类型图标与名称，点击交给 IconClickListener 下载打开
 */
public class ApprovalAttAdapter extends RecyclerView.Adapter<ApprovalAttAdapter.AttHolder> {
    /**
     * May be null, which getItemCount treats as an empty list.
     */
    private final AttachmentDetails[] details;
    private final int iWidth;
    private final int iHeight;
    private final IconClickListener listener;

    public interface IconClickListener {
        void onIconClick(String fileId, int pos, String url, String fileName, AttachmentType type);
    }

    /**
     * The context argument is not stored.
     */
    public ApprovalAttAdapter(Context context, AttachmentDetails[] details, int width, int height, IconClickListener listener) {
        this.details = details;
        this.iWidth = width;
        this.iHeight = height;
        this.listener = listener;
    }

    @Override
    public AttHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_att, parent, false));
    }

    @Override
    public void onBindViewHolder(AttHolder holder, final int position) {
        final AttachmentDetails detail = details[position];
        final AttachmentType type = BasicUtil.parseAttType(detail.getType());
        // A type string that does not parse gives null and falls back to type code 9 for the icon
        // lookup; an icon of 0 then falls back to R.drawable.img.
        int icon = BasicUtil.getAttIcon(type == null ? 9 : type.getType());
        ViewGroup.LayoutParams ps = holder.iv_att.getLayoutParams();
        // Width and height are applied on every bind, so each cell takes the size passed in
        // whatever the inflated layout declared.
        ps.width = iWidth;
        ps.height = iHeight;
        holder.iv_att.setLayoutParams(ps);
        holder.iv_att.setImageResource(icon == 0 ? R.drawable.img : icon);
        holder.tv_name.setText(detail.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type may be null here when the attachment's type string did not parse, and
                // position is the one captured at bind time.
                listener.onIconClick(detail.getId(), position, detail.getUrl(), detail.getName(), type);
            }
        });
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.length;
    }

    static class AttHolder extends RecyclerView.ViewHolder {
        final ImageView iv_att;
        final TextView tv_name;

        AttHolder(View itemView) {
            super(itemView);
            iv_att = itemView.findViewById(R.id.iv_att);
            tv_name = itemView.findViewById(R.id.tv_att_name);
        }
    }
}
