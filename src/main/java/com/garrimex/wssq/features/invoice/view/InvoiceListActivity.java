/*
 * Lists a person's reimbursement documents with paging on scroll. initData reads personCode from
 * the intent, attaches an adapter over reimbursementContents, requests the first page and adds a
 * scroll listener that requests more rows near the end. showList replaces the rows and
 * showMoreList appends them. The shared isLoadingMore flag keeps to one getMoreAtt request at a
 * time until showMoreList or setLoadingMore clears it.
 */
package com.garrimex.wssq.features.invoice.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseActivity;
import com.garrimex.wssq.data.network.bean.ReimbursementContent;
import com.garrimex.wssq.di.component.DaggerInvoiceComponent;
import com.garrimex.wssq.di.module.InvoiceModule;
import com.garrimex.wssq.features.invoice.adapter.InvoiceListAdapter;
import com.garrimex.wssq.features.invoice.presenter.InvoiceContract;
import com.garrimex.wssq.features.invoice.presenter.InvoiceListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 电子发票登记列表
 */
public class InvoiceListActivity extends BaseActivity<InvoiceListPresenter> implements InvoiceContract.ListView {
    @BindView(R.id.rv_invoice)
    RecyclerView rv; //列表展示
    private List<ReimbursementContent> reimbursementContents = new ArrayList<>();
    private InvoiceListAdapter adapter;
    private String personCode;
    /**
     * Set when a next-page request starts and cleared when its rows arrive or the presenter resets
     * it.
     */
    boolean isLoadingMore = false;

    @Override
    protected int getLayoutId() {
        return R.layout.invoice_list_act;
    }

    @Override
    protected void initData() {

        personCode = getIntent().getStringExtra("personCode");

        mActionBar_title.setText(getString(R.string.invoice_list));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(layoutManager);

        // The adapter wraps this same list instance, so showList and showMoreList change it in
        // place instead of replacing it.
        adapter = new InvoiceListAdapter(this, reimbursementContents);
        rv.setAdapter(adapter);

        mPresenter.getAttList(personCode);

    /**********分页实现**************/
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, with 20 rows loaded, a downward scroll (dy > 0) asks for more once
                // the last visible position reaches 18; upward scrolls and passes with dy 0 never
                // do.
                int lastVisibleItem = ((LinearLayoutManager)rv.getLayoutManager()).findLastVisibleItemPosition();
                int totalItemCount = rv.getLayoutManager().getItemCount();
                //lastVisibleItem >= totalItemCount - 2 表示剩下两个item自动加载
                // dy > 0 表示向下滑动
                if (lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                    // Keeps repeated scroll callbacks from sending another page request while one
                    // is pending.
                    if(!isLoadingMore){
                        isLoadingMore = true;
                        mPresenter.getMoreAtt(personCode);
                    }
                }
            }
        });

    }


    @Override
    public View.OnClickListener RefreshClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry resets the loading layout's status and asks again for the first page for
                // the same personCode.
                loadingLayout.setStatue(1,null);
                mPresenter.getAttList(personCode);

            }
        };
    }

    @Override
    protected void initInject() {
        DaggerInvoiceComponent.builder()
                .applicationComponent(AomsApplication.getComponent())
                .invoiceModule(new InvoiceModule(this)).build().inject(this);
    }

    @Override
    public void showList(List<ReimbursementContent> list) {
        // A null or empty first page leaves the current rows as they are.
        if (list != null && list.size() > 0) {
            reimbursementContents.clear();
            reimbursementContents.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showMoreList(List<ReimbursementContent> list) {
        // A null page skips the append, but the flag is still cleared so a later scroll can try
        // again.
        if (list != null) {
            reimbursementContents.addAll(list);
            adapter.notifyDataSetChanged();
        }

        isLoadingMore = false;

    }

    @Override
    public void setLoadingMore(Boolean flag){
        // Lets the presenter set the flag directly: false allows page requests again and true
        // blocks them.
        isLoadingMore = flag;
    }
}
