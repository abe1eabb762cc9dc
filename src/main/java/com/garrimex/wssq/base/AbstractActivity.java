package com.garrimex.wssq.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.util.ToastUtil;
import com.garrimex.wssq.widget.LoadingLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: sets the content view, binds the views, puts the title bar into the
 * action bar and shows loading, errors and toasts. initData is left to the
 * subclass (BaseActivity calls it after injection).
 */
public abstract class AbstractActivity extends AppCompatActivity implements BaseView {

    protected LoadingLayout loadingLayout;
    protected TextView mActionBar_title;
    protected View mActionBar_back;
    private Unbinder unbinder;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        setCustomActionBar();
        if (loadingLayout != null) {
            // Retry runs the screen's own reload, asked for at the time of the tap.
            loadingLayout.setOnRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View.OnClickListener refresh = RefreshClick();
                    if (refresh != null) {
                        refresh.onClick(v);
                    }
                }
            });
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    public abstract View.OnClickListener RefreshClick();

    /**
     * Puts the title bar (layout/action_bar: title and back) into the action bar, once. Screens
     * whose theme has no action bar get none.
     */
    protected void setCustomActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }
        if (actionBar.getCustomView() == null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(getLayoutInflater().inflate(R.layout.action_bar, null),
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        }
        mActionBar_title = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
        mActionBar_back = actionBar.getCustomView().findViewById(R.id.actionbar_back);
        mActionBar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public TextView getmActionBar_title() {
        return mActionBar_title;
    }

    public View getmActionBar_back() {
        return mActionBar_back;
    }

    @Override
    public void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setStatue(LoadingLayout.LOADING, null);
        }
    }

    @Override
    public void showLoadingMsg(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingLayout != null && loadingLayout.getStatue() == LoadingLayout.LOADING) {
            loadingLayout.setStatue(LoadingLayout.SUCCESS, null);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showMsg(this, msg);
    }

    @Override
    public void showNetError(String msg) {
        if (loadingLayout != null && RefreshClick() != null) {
            loadingLayout.setStatue(LoadingLayout.ERROR, msg);
        } else {
            showToast(msg);
        }
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
