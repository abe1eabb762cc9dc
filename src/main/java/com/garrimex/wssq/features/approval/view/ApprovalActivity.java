/*
 * Shows a list of approval tasks, with the "already" intent extra choosing between two list modes,
 * and opens a detail screen when a handled item is tapped. Every load goes through
 * mPresenter.initList(already, firstPage, pageNo, limit). The presenter answers through
 * showIbpsTaskList, which replaces the whole list, or through showIbpsHandledList, which appends
 * one page. The fields pageNo, hasMore and myHandledList hold shared paging state. Swipe refresh,
 * the retry button and a tap on an error row reset them to page 1, and scrolling to the end
 * requests page pageNo + 1 until a short page clears hasMore.
 */
package com.garrimex.wssq.features.approval.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseActivity;
import com.garrimex.wssq.base.LoadMoreWrapper;
import com.garrimex.wssq.base.OnScrollListener;
import com.garrimex.wssq.data.network.bean.MyHandled;
import com.garrimex.wssq.data.network.bean.MyTaskList;
import com.garrimex.wssq.data.network.bean.TaskdataResult;
import com.garrimex.wssq.di.component.DaggerApprovalComponent;
import com.garrimex.wssq.di.module.ApprovalModule;
import com.garrimex.wssq.features.approval.adapter.ApprovalAdapter;
import com.garrimex.wssq.features.approval.adapter.ApprovalMyHandledAdapter;
import com.garrimex.wssq.features.approval.presenter.ApprovalContract;
import com.garrimex.wssq.features.approval.presenter.ApprovalPresenter;
import com.garrimex.wssq.features.authority.AutPasswordActivity;
import com.garrimex.wssq.features.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ApprovalActivity extends BaseActivity<ApprovalPresenter> implements ApprovalContract.ListView {

    /**
     * Read from the "already" intent extra in initData and passed unchanged to every list request,
     * to the adapters and to the detail screen.
     */
    private boolean already = false;

    private RecyclerView rv;

    ApprovalAdapter adapter;

    ApprovalMyHandledAdapter approvalMyHandledAdapter;

    private LinearLayoutManager layoutManager;

    List<TaskdataResult> taskdataResultList;

    /**
     * Collects handled items across pages. It is handed to the adapter once and afterwards changed
     * only in place with clear and addAll, so it must not be reassigned.
     */
    List<MyHandled> myHandledList = new ArrayList<>();

    /**
     * Created together with the handled-list adapter on the first handled result; until then the
     * scroll listener requests nothing.
     */
    LoadMoreWrapper loadMoreWrapper;

    /**
     * Page size sent with each request, and the test for the last page: a page of fewer than 30
     * items sets hasMore to false.
     */
    int limit = 30;

    /**
     * One-based page index, reset to 1 on every refresh and incremented just before a next-page
     * request.
     */
    int pageNo = 1;

    private boolean hasMore = true;

    private LocalBroadcastManager localBroadcastManager;
    private SwipeRefreshLayout srl_approval;

    @Override
    protected void initInject() {
        DaggerApprovalComponent.builder().applicationComponent(AomsApplication.getComponent())
                .approvalModule(new ApprovalModule(this)).build().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.approval_act;
    }

    @Override
    protected void initData() {
        rv = findViewById(R.id.rv_list);
        // Needs rv, which is looked up on the line before.
        serFlushParam();
        srl_approval = findViewById(R.id.srl_approval);

        srl_approval.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Dropping earlier pages first keeps the reloaded page 1 from being appended to
                // them.
                myHandledList.clear();
                pageNo = 1;
                hasMore = true;
                mPresenter.initList(already, hasMore, pageNo, limit);
            }
        });
        // The refresh listener reads already when it runs, so it sees this value even though it
        // was registered before this line.
        already = getIntent().getBooleanExtra("already", false);
        if (already)
            mActionBar_title.setText(getString(R.string.approving_already_list));
        else
            mActionBar_title.setText(getString(R.string.approving_list));
        mActionBar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Initial load of page 1. The first-page requests here and in every refresh path pass
        // true; next-page requests pass false.
        mPresenter.initList(already, true, pageNo, limit);
    }

    private void serFlushParam() {
        layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);

        rv.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onLoadMore() {
                // Does nothing while the loading layout is visible or before the first handled
                // result. When hasMore is false, only the load state changes to 3 and no request
                // is sent; otherwise the next page is requested 500 ms later.
                if (loadingLayout.getVisibility() != View.VISIBLE && loadMoreWrapper != null) {
                       loadMoreWrapper.setLoadState(1);
                    if (!hasMore) {
                        loadMoreWrapper.setLoadState(3);
                    } else {
                        showLoading();
                        // A new Timer is created for each load-more, and its task runs off the UI
                        // thread.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                //切换回主线程，更新界面
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Example: after two full pages of 30, pageNo goes from 2
                                        // to 3 and page 3 is requested.
                                        pageNo++;
                                        mPresenter.initList(already, false, pageNo, limit);
                                        loadMoreWrapper.setLoadState(2);
                                    }
                                });
                            }
                        }, 500);
                    }
                }
            }
        });
    }

    @Override
    public View.OnClickListener RefreshClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the loading layout: restarts paging at page 1 and shows the loading
                // state before the request.
                pageNo = 1;
                hasMore = true;
                loadingLayout.setStatue(1, null);
                mPresenter.initList(already, true, pageNo, limit);
            }
        };
    }

    @Override
    public void showIbpsTaskList(MyTaskList myTasks) {
        // The task list is not paged: each call stops the pull-to-refresh spinner and replaces the
        // layout manager and adapter.
        srl_approval.setRefreshing(false);
        layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);
        // myTasks.getDataResult() must be non-null. Copying into an ArrayList gives the adapter a
        // resizable list, which Arrays.asList alone does not.
        taskdataResultList = Arrays.asList(myTasks.getDataResult());
        taskdataResultList = new ArrayList<>(taskdataResultList);
        adapter = new ApprovalAdapter(this, taskdataResultList, already);
        rv.setAdapter(adapter);
    }

    @Override
    public void showIbpsHandledList(MyHandled[] myHandled, boolean error) {
        if (srl_approval.isRefreshing()) {
            srl_approval.setRefreshing(false);
        }
        // myHandled must be non-null. The list keeps a copy, so it never refers to the caller's
        // array.
        List<MyHandled> curmyHandledList = Arrays.asList(myHandled);
        List<MyHandled> curmyHandledCopy = new ArrayList<MyHandled>(curmyHandledList);
        // Example with limit 30: a page of 30 leaves hasMore true, while a page of 12 sets it
        // false, so the next scroll to the end sends no request.
        if (curmyHandledCopy != null && curmyHandledCopy.size() < limit) {
            hasMore = false;
        }
        myHandledList.addAll(curmyHandledCopy);
        // Built once, on the first handled result; later calls only notify it.
        if (approvalMyHandledAdapter == null) {
            approvalMyHandledAdapter = new ApprovalMyHandledAdapter(this, myHandledList, already, error, itemClickListener);
            loadMoreWrapper = new LoadMoreWrapper(approvalMyHandledAdapter);
            rv.setAdapter(loadMoreWrapper);
        }
        // The data path runs when there is no error and either earlier pages or this page have
        // items. For example, an empty page 3 after 60 items still takes it, while an empty first
        // page or any error takes the else branch.
        if ( !error&&( myHandledList.size() > 0 || myHandled.length != 0)) {
            // After an error or empty result the bare adapter is shown: data brings the wrapper back.
            approvalMyHandledAdapter.setError(false);
            if (rv.getAdapter() != loadMoreWrapper) {
                rv.setAdapter(loadMoreWrapper);
            }
            loadMoreWrapper.notifyDataSetChanged();
        } else {
            loadingLayout.setVisibility(View.GONE);
            // On error, earlier pages are dropped too, so the adapter shows only its error or
            // empty state.
            myHandledList.clear();
            rv.setAdapter(approvalMyHandledAdapter);
            approvalMyHandledAdapter.setError(error);
            approvalMyHandledAdapter.notifyDataSetChanged();
        }
    }


    ApprovalMyHandledAdapter.ItemClickListener itemClickListener = new ApprovalMyHandledAdapter.ItemClickListener() {
        @Override
        public void onItemClick(MyHandled item, int position,boolean error) {
            // The error row works as a retry: paging restarts at page 1 with an empty list.
            if (error){
                myHandledList.clear();
                pageNo = 1;
                hasMore = true;
                mPresenter.initList(already, hasMore, pageNo, limit);
            }else {
                // Taps are ignored while the loading layout is visible.
                if (loadingLayout.getVisibility() != View.VISIBLE) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    intent.setClass(ApprovalActivity.this, ApprovalPdfActivity.class);
                    // ApprovalPdfActivity receives the item's bizkey, type true and the current
                    // already flag.
                    bundle.putString("bizkey", item.getBizKey());
                    bundle.putBoolean("type", true);
                    bundle.putBoolean("already", already);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity and finishes this screen, rather than returning to
        // whatever opened it.
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static passwordDate before the base teardown, on every destroy of this
        // screen.
        AutPasswordActivity.passwordDate = null;
        super.onDestroy();
    }

}
