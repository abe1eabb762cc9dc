/*
 * Renders task results as rows, or as a single placeholder row when there are none. The
 * placeholder is an empty view normally, or a retry view when the adapter was built with error set
 * to true. getItemViewType picks one type for every position from the error flag and the list
 * size. onCreateViewHolder records that type in currten_viewType, and both onBindViewHolder and
 * the MessageViewHolder constructor read it to decide which child views exist. Clicks on rows or
 * on the retry button go to the ItemClickListener along with the position and the error flag.
 */
package com.garrimex.wssq.features.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.data.network.bean.TaskdataResult;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageViewHolder> {
    /**
     * Set by each constructor so that the static nested MessageViewHolder can read
     * currten_viewType from the most recently built adapter.
     */
    private static MessageListAdapter instance;
    private List<TaskdataResult> messageList;
    private Context context;
    private MessageListAdapter.ItemClickListener itemClick;
    /**视图为空*/
    private static final int VIEW_TYPE_EMPTY = 0;
    /**
     * The last view type passed to onCreateViewHolder; the holder constructor reads it, so it must
     * be assigned before a holder is created.
     */
    private int currten_viewType;
    /**视图为内容*/
    private static final int VIEW_TYPE_ITEM = 1;
    /**视图为重新连接*/
    private static final int VIEW_TYPE_ERROR = 2;
    private boolean error=false;
    public static MessageListAdapter getInstance() {
        return instance;
    }

    //View内部的button点击监听接口
    public interface ItemClickListener {
        void onItemClick(TaskdataResult tr, int position, boolean error);
    }

    public MessageListAdapter(Context context, List<TaskdataResult> messageList, ItemClickListener onItemClick, boolean error) {
        this.messageList = messageList;
        this.context = context;
        itemClick = onItemClick;
        instance = this;
        this.error = error;
    }

    /**
     * Changes only the backing list and sends no notification, so the caller has to tell
     * RecyclerView about the removal.
     */
    public void Remove(int index){
        messageList.remove(index);
    }

    @Override
    public MessageListAdapter.MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Assigned first so that the MessageViewHolder constructor below sees this viewType.
        currten_viewType=viewType;
        MessageViewHolder holder ;
        if (viewType == VIEW_TYPE_EMPTY) {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_view_tab, parent, false);
            holder = new MessageViewHolder(emptyView);
        } else if (viewType == VIEW_TYPE_ERROR){
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.error_view_tab, parent, false);
            holder = new MessageViewHolder(emptyView);
        }else  {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_list_item, parent, false);
            holder = new MessageViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, final int position) {
        // Branches on the last created type rather than on the holder's own type; the two agree
        // because every position in one adapter returns the same type.
        if(currten_viewType==VIEW_TYPE_EMPTY){
            // the empty view has nothing to bind
        }else if(currten_viewType==VIEW_TYPE_ERROR) {
            holder.buttonError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The task argument is null for the retry row, and the listener checks error
                    // before it reads the task.
                    itemClick.onItemClick(null,position,error);
                }
            });
        }else  {
            final TaskdataResult ac = messageList.get(position);
            holder.tvMsgsubject.setText(ac.getSubject());
            // Rows whose qszt is "1" get the alternate status text and hide the image; all other
            // rows show the image.
            if ("1".equals(ac.getQszt())){
                holder.tvMsgdb.setText("正在签署中...");
                holder.img.setVisibility(View.INVISIBLE);
            }else {
                holder.tvMsgdb.setText("点击立即处理");
                holder.img.setVisibility(View.VISIBLE);
            }
            holder.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes back the position captured at bind time, together with the task bound
                    // to this row.
                    itemClick.onItemClick(ac,position,error);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Reserves one row for an empty list so that the placeholder appears: 0 tasks give 1 row,
        // and 4 tasks give 4 rows.
        return messageList.size() == 0 ? 1 : messageList.size();
    }

    @Override
    public int getItemViewType(int position) {
         // The error flag takes priority: with error true every position is the retry view.
         // Otherwise an empty list gives EMPTY and a non-empty list gives ITEM. Because the
         // fragment receives an empty array on error, error true always ends up as one retry row.
         return error ? VIEW_TYPE_ERROR :(messageList.size() == 0 ? VIEW_TYPE_EMPTY : VIEW_TYPE_ITEM);
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
         TextView tvMsgsubject, tvMsgdb;
         ImageView img;
         Button buttonError;
         View itemview;
        public MessageViewHolder(View itemView) {
            super(itemView);
            itemview=itemView;
            // Finds only the views for the type recorded by onCreateViewHolder; the fields for the
            // other types stay null, and the empty view looks up none.
            MessageListAdapter instance = MessageListAdapter.getInstance();
            if(instance.currten_viewType==VIEW_TYPE_EMPTY){

            } else if(instance.currten_viewType==VIEW_TYPE_ERROR){
                buttonError = itemView.findViewById(R.id.buttonError);
            }else {
                tvMsgsubject = itemView.findViewById(R.id.msg_subject);
                tvMsgdb = itemView.findViewById(R.id.msg_db);
                img = itemView.findViewById(R.id.msg_img);
            }
        }
    }
}
