/*
 * Feeds a RecyclerView with task rows built from a TaskdataResult list, with one placeholder row
 * when the list is empty and error rows when the adapter was built with the error flag.
 * onCreateViewHolder records the requested view type in a field, and the view holder's constructor
 * reads that field through the static instance to choose which child views to look up, so these
 * two steps must run in that order. Clicks on item rows and on the error row's button both go to
 * the ItemClickListener, along with the position and the error flag.
 */
package com.garrimex.wssq.features.message.notice;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.data.network.bean.NoticeMessageDetail;
import com.garrimex.wssq.data.network.bean.TaskdataResult;

import java.util.ArrayList;
import java.util.List;

public class NoticeMessageListAdapter extends RecyclerView.Adapter<NoticeMessageListAdapter.NoticeMessageViewHolder> {
    //0：空数据显示，1：非空数据显示，2：错误
    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_ERROR = 2;

    /**
     * Held by reference as passed in, so changes the caller makes to this list show up after a
     * notify call.
     */
    private List<TaskdataResult> messageList;
    private Context context;
    private ItemClickListener itemClickListener;
    public LinearLayout bottomMenu;
    /**
     * The most recently constructed adapter; the view holder constructor reads currten_viewType
     * through it, so it only sees the view type of the latest adapter.
     */
    private static NoticeMessageListAdapter instance;
    /**
     * Static, so this flag is shared by every adapter instance.
     */
    static boolean showCheckbox = false;
    static int index_num = 0;
    ArrayList<NoticeMessageDetail> listRemove = new ArrayList<>();
    /**
     * Set by onCreateViewHolder just before it creates a holder, and read by the holder
     * constructor.
     */
    private int currten_viewType;
    NoticeMessageViewHolder myHolder;
    /**
     * Fixed at construction; when true it takes priority over the list, and every row uses the
     * error layout.
     */
    private boolean error = false;

    public static NoticeMessageListAdapter getInstance() {
        return instance;
    }

    /**
     * Removes each entry of listRemove from messageList by equals match, then redraws the whole
     * list.
     */
    public void RemoveList() {
        for (NoticeMessageDetail n : listRemove
                ) {
            messageList.remove(n);
        }
        notifyDataSetChanged();
    }

    public void ResetStatus() {
        showCheckbox = false;
        for (int i = 0; i < messageList.size(); i++) {
        }

    }

    /**
     * Clears the shared checkbox flag and hides the bottom menu, which must have been passed to
     * the constructor as non-null.
     */
    public void HideCheckBox() {

        notifyDataSetChanged();
        showCheckbox = false;
        bottomMenu.setVisibility(View.GONE);
    }

    public NoticeMessageListAdapter(Context context, List<TaskdataResult> messageList, ItemClickListener itemClickListener, LinearLayout linearLayout, boolean error) {
        this.messageList = messageList;
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.bottomMenu = linearLayout;
        // Publishes this adapter for the view holder constructor; constructing another adapter
        // replaces it.
        this.instance = this;
        this.error=error;
    }

    public interface ItemClickListener{
        void onItemClick(TaskdataResult item,int position,boolean error);
    }

    @Override
    public NoticeMessageListAdapter.NoticeMessageViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        currten_viewType = viewType;
        NoticeMessageListAdapter.NoticeMessageViewHolder holder;
        if (viewType == VIEW_TYPE_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view_tab, parent, false);
            holder = new NoticeMessageListAdapter.NoticeMessageViewHolder(view);
        } else if (viewType == VIEW_TYPE_ERROR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_view_tab, parent, false);
            holder = new NoticeMessageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.message_list_notice_item, parent, false);
            holder = new NoticeMessageListAdapter.NoticeMessageViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final NoticeMessageListAdapter.NoticeMessageViewHolder holder, final int position) {
        if (holder.getItemViewType() != VIEW_TYPE_EMPTY) {
            // Copied to a final local so the anonymous click listeners can capture it.
            final int pos=position;
            if (holder.getItemViewType() == VIEW_TYPE_ERROR) {
                holder.buttonError.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Error rows have no item, so the listener receives null and has to rely
                        // on the error flag.
                        itemClickListener.onItemClick(null,pos, error);
                    }
                });
            } else {
                final TaskdataResult item = messageList.get(position);
                holder.msg_subject.setText(item.getSubject());
                holder.msg_return_reason.setText("签署状态:"+item.getQsztdesc());
                // Status code "5" adds a prompt to the status text and turns it red; the row click
                // still goes to the listener, the same as for other rows.
                if("5".equals(item.getQszt())){
                    holder.msg_return_reason.setText("签署状态:"+item.getQsztdesc()+",点击重新发起");
                    holder.msg_return_reason.setTextColor(Color.RED);
                }
                holder.itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(item,pos,error);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty list reports one row so the placeholder can be shown; 0 items gives 1, and 3
        // items gives 3.
        return messageList.size() == 0 ? 1 : messageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position. Error wins first, then an empty list gives the placeholder, and
        // otherwise every row is an item; with error true and 3 items, the list shows 3 error
        // rows.
        return error? VIEW_TYPE_ERROR: messageList.size() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM;
    }

    static class NoticeMessageViewHolder extends RecyclerView.ViewHolder {
        TextView msg_title, msg_return_user, msg_return_time, msg_return_reason, msg_subject;
        ImageButton btnDelete;
        CheckBox list_item_check;
        Button buttonError;
        View itemview;

        public NoticeMessageViewHolder(View itemView) {
            super(itemView);
            itemview = itemView;
            NoticeMessageListAdapter ad = NoticeMessageListAdapter.getInstance();
            // Empty rows look up no views, so every field stays null; error rows set only
            // buttonError.
            if (ad.currten_viewType != VIEW_TYPE_EMPTY) {
                if (ad.currten_viewType == VIEW_TYPE_ERROR) {
                    buttonError = itemView.findViewById(R.id.buttonError);
                } else {
                    msg_title = itemView.findViewById(R.id.msg_title);
                    msg_return_user = itemView.findViewById(R.id.msg_return_user);
                    msg_return_time = itemView.findViewById(R.id.msg_return_time);
                    msg_return_reason = itemView.findViewById(R.id.msg_return_reason);
                    btnDelete = itemView.findViewById(R.id.btnDelete);
                    list_item_check = itemView.findViewById(R.id.list_item_check);
                    msg_subject = itemView.findViewById(R.id.msg_subject);
                }
            }
        }
    }

}
