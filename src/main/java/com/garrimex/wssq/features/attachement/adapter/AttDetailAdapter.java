/*
 * Recycler adapter for a list of attachments shown either for viewing or for selection. In view
 * mode a tap asks the presenter to check download permission for the big attachment path; in edit
 * mode a tap toggles the row's checkbox. checkState records each change keyed by adapter position,
 * and callers read it through getCheckState. Types with no static icon load their small attachment
 * path through GlideUtil instead.
 */
package com.garrimex.wssq.features.attachement.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.data.network.bean.AttachmentDetail;
import com.garrimex.wssq.data.network.bean.AttachmentType;
import com.garrimex.wssq.features.attachement.presenter.AttDetailPresenter;
import com.garrimex.wssq.util.BasicUtil;
import com.garrimex.wssq.util.GlideUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附件网格：查看模式点击下载打开，编辑模式勾选（按位置记录）
 */
public class AttDetailAdapter extends RecyclerView.Adapter<AttDetailAdapter.AttHolder> {
    private final Context context;
    private final List<AttachmentDetail> details;
    private final int iWidth;
    private final int iHeight;
    private final boolean isView;
    private final AttDetailPresenter presenter;
    /**
     * Keys are adapter positions, so the map describes positions rather than attachments; a
     * position with no entry counts as unchecked.
     */
    private final Map<Integer, Boolean> checkState = new HashMap<>();

    public AttDetailAdapter(Context context, List<AttachmentDetail> details, int width, int height, boolean isView, AttDetailPresenter presenter) {
        this.context = context;
        this.details = details;
        this.iWidth = width;
        this.iHeight = height;
        this.isView = isView;
        this.presenter = presenter;
    }

    /**
     * Without a presenter, taps in view mode do nothing.
     */
    public AttDetailAdapter(Context context, List<AttachmentDetail> details, int width, int height, boolean isView) {
        this(context, details, width, height, isView, null);
    }

    /**
     * Returns the live map, not a copy, so callers see later changes and can alter it.
     */
    public Map<Integer, Boolean> getCheckState() {
        return checkState;
    }

    @Override
    public AttHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_att, parent, false));
    }

    @Override
    public void onBindViewHolder(final AttHolder holder, int position) {
        final int pos = position;
        final AttachmentDetail detail = details.get(position);
        final AttachmentType type = BasicUtil.parseAttType(detail.getType());
        int icon = BasicUtil.getAttIcon(type == null ? 9 : type.getType());
        ViewGroup.LayoutParams ps = holder.iv_att.getLayoutParams();
        ps.width = iWidth;
        ps.height = iHeight;
        holder.iv_att.setLayoutParams(ps);
        holder.tv_name.setText(detail.getName());
        // A zero icon means BasicUtil has no drawable for this type, so the small attachment path
        // is loaded through GlideUtil instead.
        if (icon == 0) {
            GlideUtil.load_with_cache_crop(context, detail.getSmallAttachmentPath(), holder.iv_att);
        } else {
            holder.iv_att.setImageResource(icon);
        }
        // The old listener is removed before setChecked; otherwise restoring a recycled holder's
        // state would fire the previous row's listener and write into checkState under the wrong
        // position.
        holder.cb_att.setOnCheckedChangeListener(null);
        holder.cb_att.setVisibility(isView ? View.GONE : View.VISIBLE);
        // Boolean.TRUE.equals handles positions never toggled, whose map lookup returns null.
        holder.cb_att.setChecked(Boolean.TRUE.equals(checkState.get(pos)));
        holder.cb_att.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkState.put(pos, isChecked);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isView && presenter != null) {
                    // context must be an Activity here, because it is cast to build RxPermissions.
                    presenter.checkDownloadPermission(new RxPermissions((Activity) context), detail.getBigAttachmentPath(), detail.getName(), type);
                } else if (!isView) {
                    // Toggling the box fires the listener set above, so the click also updates
                    // checkState.
                    holder.cb_att.toggle();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    static class AttHolder extends RecyclerView.ViewHolder {
        final ImageView iv_att;
        final TextView tv_name;
        final CheckBox cb_att;

        AttHolder(View itemView) {
            super(itemView);
            iv_att = itemView.findViewById(R.id.iv_att);
            tv_name = itemView.findViewById(R.id.tv_att_name);
            cb_att = itemView.findViewById(R.id.cb_att);
        }
    }
}
