/*
 * Shows one person's reimbursement records in a vertical list and loads more as the user nears the
 * end. initData takes the personCode extra, sets up the adapter over reimbursementContents and
 * asks the presenter for the first page. It also installs a scroll listener that requests the next
 * page. The presenter calls back showList to replace the records, showMoreList to append and
 * setLoadingMore to clear the flag after a failed page. isLoadingMore stops the scroll listener
 * from asking for another page while one is pending.
 */
package com.garrimex.wssq.features.attachement.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseActivity;
import com.garrimex.wssq.data.network.bean.ReimbursementContent;
import com.garrimex.wssq.di.component.DaggerAttComponent;
import com.garrimex.wssq.di.module.AttModule;
import com.garrimex.wssq.features.attachement.adapter.AttListAdapter;
import com.garrimex.wssq.features.attachement.presenter.AttContract;
import com.garrimex.wssq.features.attachement.presenter.AttPresenter;

import java.util.ArrayList;
import java.util.List;

public class AttListActivity extends BaseActivity<AttPresenter> implements AttContract.ListView {

    @BindView(R.id.rv_att)
    RecyclerView rv;
    private AttListAdapter adapter;
    /**
     * Given to the adapter once; later updates change its contents in place and then notify the
     * adapter instead of assigning a new list.
     */
    private List<ReimbursementContent> reimbursementContents = new ArrayList<>();
    boolean isLoadingMore = false;

    @Override
    protected void initInject() {
        DaggerAttComponent
                .builder()
                .applicationComponent(AomsApplication.getComponent())
                .attModule(new AttModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.att_list_act;
    }

    @Override
    protected void initData() {
        // Final so the scroll listener below can use it.
        final String personCode = getIntent().getStringExtra("personCode");

        mActionBar_title.setText(getString(R.string.att_list_title));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);
        adapter = new AttListAdapter(this, reimbursementContents);
        rv.setAdapter(adapter);

        mPresenter.getAttList(personCode);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItem = ((LinearLayoutManager) rv.getLayoutManager()).
                        findLastVisibleItemPosition();
                int totalItemCount = rv.getLayoutManager().getItemCount();
                // Triggers only while scrolling down with one of the last two rows visible.
                // Example: with 10 items, last visible position 8 meets 8 >= 10 - 2 and a page is
                // requested; position 7 does not.
                if(lastVisibleItem>=totalItemCount-2 && dy>0) {
                    if(!isLoadingMore) {
                        isLoadingMore = true;
                        mPresenter.getMoreAtt(personCode);
                    }
                }
            }
        });
    }

    @Override
    public View.OnClickListener RefreshClick() {
        return null;
    }

    @Override
    public void showList(List<ReimbursementContent> list) {
        // A null or empty first page leaves the records already shown in place.
        if(list!=null && list.size()>0) {
            reimbursementContents.clear();
            reimbursementContents.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMoreList(List<ReimbursementContent> list) {
        if(list!=null) {
            reimbursementContents.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // Cleared even when the list is null, so a later scroll can start the next request.
        isLoadingMore = false;
    }

    @Override
    public void setLoadingMore(Boolean flag) {
        isLoadingMore = flag;
    }

}
