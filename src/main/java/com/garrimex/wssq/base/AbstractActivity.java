package com.garrimex.wssq.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrimex.wssq.R;
import com.garrimex.wssq.util.ToastUtil;
import com.garrimex.wssq.widget.LoadingLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: sets the content view, binds the views, takes the title bar that the
 * layout includes and shows loading, errors and toasts. initData is left to the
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
        findTitleBar();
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
     * Gives the screen the title bar (layout/action_bar): the one its layout includes, or else one
     * added above its content.
     */
    protected void setCustomActionBar() {
        if (findViewById(R.id.actionbar_title) == null) {
            ViewGroup content = findViewById(android.R.id.content);
            View screen = content.getChildAt(0);
            content.removeView(screen);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            getLayoutInflater().inflate(R.layout.action_bar, column, true);
            column.addView(screen, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            content.addView(column);
        }
        findTitleBar();
    }

    /**
     * Takes the title and back views of the title bar that the layout includes, if any; back goes
     * back by default.
     */
    private void findTitleBar() {
        mActionBar_title = findViewById(R.id.actionbar_title);
        mActionBar_back = findViewById(R.id.actionbar_back);
        if (mActionBar_back != null) {
            mActionBar_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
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
