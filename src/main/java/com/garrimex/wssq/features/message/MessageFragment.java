/*
 * Displays task results from an injected MessagePresenter in a pull-to-refresh RecyclerView.
 * initInject wires up the presenter, and then initView, onResume and each swipe call getMsg. The
 * presenter answers through showMsgForIbps, which builds a fresh adapter and broadcasts the task
 * count locally. Taps come back through itemClickListener. It retries after an error, shows a
 * toast for items whose qszt is "1", and otherwise opens ApprovalPdfActivity for the tapped task.
 */
package com.garrimex.wssq.features.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseFragment;
import com.garrimex.wssq.data.network.bean.MessageDetail;
import com.garrimex.wssq.data.network.bean.TaskdataResult;
import com.garrimex.wssq.di.component.DaggerMessageComponent;
import com.garrimex.wssq.di.module.MessageModule;
import com.garrimex.wssq.features.approval.view.ApprovalPdfActivity;
import com.garrimex.wssq.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageFragment extends BaseFragment<MessagePresenter> implements MessageContract.ListView {
    public MessageFragment getInstance() {
        return instance;
    }
    /**
     * Static reference assigned in initView, so it points at the fragment whose view was
     * initialized most recently.
     */
    public static MessageFragment instance;

    @BindView(R.id.rv_msg)
    RecyclerView rv;
    MessageListAdapter adapter;

    @BindView(R.id.srl_msg)
    SwipeRefreshLayout srl_msg;
    @BindView(R.id.loading_view)
    protected LoadingLayout loadingLayout;
    @Override
    public void showLoading() {
        // Guards against the presenter calling this while the bound layout field is still null.
        if (loadingLayout != null) {
            loadingLayout.setStatue(1, null);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setStatue(0, null);
        }
    }

    private List<MessageDetail> messageList = new ArrayList<>();
    private List<TaskdataResult> ibpsmessageList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.message_frag;
    }

    @Override
    protected void initInject() {
        DaggerMessageComponent.builder()
                .applicationComponent(AomsApplication.getComponent())
                .messageModule(new MessageModule(this))
                .build()
                .inject(this);

    }

    @Override
    public void initView() {
        instance=this;
        srl_msg.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe re-runs the same fetch; the spinner is stopped again in showMsgForIbps,
                // showToast or showNetError.
                mPresenter.getMsg();
            }
        });
        //加载消息列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(layoutManager);
        // Initial fetch. onResume also calls getMsg, so the list is reloaded each time the
        // fragment resumes.
        mPresenter.getMsg();
    }

    @Override
    public void showMsgForIbps(TaskdataResult[] results, boolean error) {
        //返回消息列表
        if (srl_msg.isRefreshing()) {
            srl_msg.setRefreshing(false);
        }
        // Arrays.asList gives a fixed-size list backed by the array, so it is copied into an
        // ArrayList to let the adapter's Remove call list.remove without an
        // UnsupportedOperationException.
        ibpsmessageList= Arrays.asList(results);
        ibpsmessageList = new ArrayList<>(ibpsmessageList );
        // A new adapter is built for each response because the error flag is fixed at
        // construction. On error the array is empty, so the adapter shows one retry row.
        adapter = new MessageListAdapter(mContext, ibpsmessageList,itemClickListener, error);
        rv.setAdapter(adapter);
        // On error the count sent is 0, because the presenter passes an empty array in that case.
        sendMsg(results.length);
    }
    /**
     * Tells local receivers of "com.garrimex.wssq.approvalmsg" the current task count, with
     * MsgUpdate set to false.
     */
    private void sendMsg(int count){
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        Intent intent = new Intent("com.garrimex.wssq.approvalmsg");
        intent.putExtra("MsgUpdate",false);
        intent.putExtra("MsgCount",count);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
        if (srl_msg.isRefreshing()) {
            srl_msg.setRefreshing(false);
        }
    }

    @Override
    public void showNetError(String msg) {
        // Uses the base toast directly, but still stops the refresh spinner so that a failed swipe
        // does not leave it spinning.
        super.showToast(msg);
        if (srl_msg.isRefreshing()) {
            srl_msg.setRefreshing(false);
        }
    }

    MessageListAdapter.ItemClickListener itemClickListener = new MessageListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(TaskdataResult tr, int position,boolean error) {
            // Retry rows pass a null task, so the error branch must be tested before tr is read.
            if (error) {
                mPresenter.getMsg();
                return;
            }else if("1".equals(tr.getQszt())){
                showToast("正在签署中...");
                return;
            }
            // Only the task id and qszt travel to ApprovalPdfActivity; when the fragment resumes
            // afterwards, onResume fetches the list again.
            Bundle bundle = new Bundle();
            bundle.putString("taskId", tr.getTaskId());
            bundle.putString("qszt",tr.getQszt());
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(mContext, ApprovalPdfActivity.class);
            mContext.startActivity(intent);
            adapter.notifyItemRemoved(position);
            adapter.notifyDataSetChanged();
        }
    };


    @Override
    public void onResume() {
        mPresenter.getMsg();
        super.onResume();
    }
}
