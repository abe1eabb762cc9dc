/*
 * Shows a swipe-to-refresh list of TaskdataResult items and drives a certificate signing sequence
 * through SdkManager. initView stores the fragment in the static instance, wires pull-to-refresh
 * and asks the presenter for messages; the presenter answers through showMsgIbps, which rebuilds
 * the adapter and updates the host activity's badge. Signing runs as a chain of callbacks:
 * checkSDK checks the SDK login, a successful login with a voucher fetches certificate info, and
 * success there calls the presenter's toSignNum. signFile asks the SDK to sign and reloads the
 * list on success, and showLoading and hideLoading bracket each SDK call.
 */
package com.garrimex.wssq.features.message.notice;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.branerio.sdk.facesign.GdcaCertResultListener;
import com.branerio.sdk.facesign.GdcaLoginListener;
import com.branerio.sdk.facesign.GdcaResultListener;
import com.branerio.sdk.facesign.SdkManager;
import com.branerio.sdk.facesign.model.GdcaCertModel;
import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseFragment;
import com.garrimex.wssq.data.local.bean.User;
import com.garrimex.wssq.data.network.bean.TaskdataResult;
import com.garrimex.wssq.di.component.DaggerNoticeMessageComponent;
import com.garrimex.wssq.di.module.NoticeMessageModule;
import com.garrimex.wssq.features.main.MainActivity;
import com.garrimex.wssq.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NoticeMessageFragment extends BaseFragment<NoticeMessagePresenter> implements NoticeMessageContract.ListView {
    @BindView(R.id.rv_msg)
    RecyclerView rv;
    @BindView(R.id.srl_msg) SwipeRefreshLayout srl_msg;
    @BindView(R.id.loading_view)
    protected LoadingLayout loadingLayout;
    @BindView(R.id.bottomMenu)
    LinearLayout layoutBottomMenu;
    NoticeMessageListAdapter adapter;
    /**
     * Always a resizable ArrayList, never null: it starts empty and showMsgIbps always assigns a
     * new ArrayList.
     */
    private List<TaskdataResult> messageList = new ArrayList<>();
    /**
     * The count last put on the badge, set by showMsgIbps to the array length and by updateCount.
     */
    private int msgCount = 0;
    /**
     * Set in initView to the fragment whose view was most recently set up, and null before that;
     * MainMessageActivity reads it when the notice page is selected.
     */
    public static NoticeMessageFragment instance;
    private String signFileId;
    private String keyWord;
    /**
     * Keeps checkSDK's bizKey for signFile's error path.
     */
    private String bizKey;

    public static NoticeMessageFragment getInstance(){
        return instance;
    }
    @Override
    public void showLoading() {
        // loadingLayout is null before binding and after unbind clears it, so this check lets SDK
        // callbacks call these methods when the view is not bound.
        if (null != loadingLayout) {
            loadingLayout.setStatue(1, null);
        }
    }

    @Override
    public void hideLoading() {
        if (null != loadingLayout) {
            loadingLayout.setStatue(0, null);
        }
    }

    NoticeMessageListAdapter.ItemClickListener itemClickListener = new NoticeMessageListAdapter.ItemClickListener() {
        @Override
        public void onItemClick(TaskdataResult tr, int position, boolean error) {
            // Clicks are dropped while the loading layout is visible.
            if (loadingLayout.getVisibility() == View.VISIBLE){
                return;
            }
            // With error set, the click just reloads the list. Otherwise only a task whose qszt is
            // "5" reacts, by asking the presenter to re-sign its taskId, and other values do
            // nothing.
            if (error){
                mPresenter.getMsg();
            }else {
                if ("5".equals(tr.getQszt())) {
                    mPresenter.reSign(tr.getTaskId());
                }

            }

        }
    };


    @Override
    public void showMsgIbps(TaskdataResult[] details, boolean isRefresh){
        // Ends the pull-to-refresh spinner, whether the user started it or showResultOnSuccess or
        // cancelAction did.
        if (srl_msg.isRefreshing()){
            srl_msg.setRefreshing(false);
        }

        // A null array becomes an empty list, and the badge and msgCount become 0. Arrays.asList
        // gives a fixed-size view backed by details, so the copy into a new ArrayList on the next
        // line lets the list change size without touching the caller's array.
        messageList = details==null?new ArrayList<TaskdataResult>():Arrays.asList(details);
        messageList = new ArrayList<>(messageList);

        // The host must be a MainActivity; any other host makes this cast throw
        // ClassCastException.
        MainActivity activity = (MainActivity) mActivity;
        activity.setBadgeNumber(details==null?0:details.length);
        msgCount = details==null?0:details.length;
        // A new adapter replaces the old one on every load, sharing messageList and the bottom
        // menu layout.
        adapter = new NoticeMessageListAdapter(mContext, messageList, itemClickListener,layoutBottomMenu,isRefresh);
        rv.setAdapter(adapter);
        adapter.HideCheckBox();


    }

    /**
     * msgCount and the badge are kept equal. count is used as given, with no lower bound.
     */
    public void updateCount(int count) {
        msgCount = count;
        MainActivity activity = (MainActivity) mActivity;
        activity.setBadgeNumber(msgCount);
    }

    @Override
    public void NotifyList() {
        // adapter stays null until the first showMsgIbps, so this must not be called before a load
        // has been shown.
        adapter.RemoveList();
        hideLoading();
    }

    @Override
    public void checkSDK(User user, String sqwjid, String url, String bizKey) {
        // Stored before the asynchronous login check so the values are still available when later
        // callbacks run.
        signFileId = sqwjid;
        keyWord = url;
        this.bizKey = bizKey;
        showLoading();
        SdkManager.getInstance().checkLogin(getActivity(), new GdcaLoginListener() {
            @Override
            public void onLoginSuccess(int login_type) {
                hideLoading();
                //凭证号
                String certId = user.getVoucher();
                // A missing or empty voucher stops the chain with a toast asking to download the
                // certificate again; otherwise certificate info is fetched for that voucher.
                if (certId == null || certId.length() == 0) {
                    showToast("凭证号不能为空，请重新下载证书。");
                } else {
                    getCertInfo(certId);
                }
            }
            @Override
            public void onLoginError(int error_code, String error_msg) {
                // A failed login shows the SDK's message and then calls the presenter's
                // removeGdcaInfo.
                hideLoading();
                showToast(error_msg);
                //错误类型处理
                mPresenter.removeGdcaInfo();
            }
        });
    }

    @Override
    public void signFile(String signId, String certId) {
        // Both ids must be non-empty; otherwise only a toast is shown and the SDK is not called.
        if (signId == null || signId.length() == 0 ||
                certId == null || certId.length() == 0) {
            showToast("凭证号和签署号不能为空");
        } else {
            showLoading();
            SdkManager.getInstance().signFile(mContext, signId, certId, new GdcaResultListener() {
                @Override
                public void onResultSuccess(String result) {
                    hideLoading();
                    showResultOnSuccess();
                }
                @Override
                public void onResultError(int error_code, String error_msg) {
                    hideLoading();
                    // Error code 10003 also sends signId and the bizKey stored by checkSDK to the
                    // presenter's updateIbpsStatus; every error still ends with a toast of the
                    // SDK's message.
                    if (error_code == 10003){
                        mPresenter.updateIbpsStatus(signId,bizKey);
                    }
                    showToast(error_msg);
                }
            });
        }
    }
    @Override
    public void showResultOnSuccess() {
        srl_msg.isRefreshing();
        // The spinner is turned off again when the reload below reaches showMsgIbps.
        srl_msg.setRefreshing(true);
        mPresenter.getMsg();
        showToast("提交成功，请等待CA签署文件");
    }
    @Override
    public void cancelAction(){
        // Lowers the badge by one at once, and the reload below then resets msgCount and the badge
        // to the new length. For example, with 3 messages shown the badge reads 2 until the reload
        // returns.
        updateCount(msgCount-1);
        srl_msg.isRefreshing();
        srl_msg.setRefreshing(true);
        mPresenter.getMsg();
        showToast("请到待审批处理");
    }
    private void getCertInfo(String certId) {
        //获取凭证信息
        showLoading();
        SdkManager.getInstance().getCertInfo(mContext, certId, 0, new GdcaCertResultListener() {
            @Override
            public void onResultSuccess(GdcaCertModel gdcaCertModel) {
                hideLoading();
                // Success moves on to SignForCA, which calls the presenter's toSignNum.
                SignForCA();
            }
            @Override
            public void onResultError(int error_code, String error_msg) {
                hideLoading();
                showToast(error_msg);
            }
        });
    }
    private void SignForCA() {
        mPresenter.toSignNum();
    }
    @Override
    public void onResume(){
        // Reloads on every resume, including the direct onResume calls that MainMessageActivity
        // makes when this page is selected.
        mPresenter.getMsg();
        super.onResume();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.message_frag;
    }

    @Override
    protected void initInject() {
        DaggerNoticeMessageComponent.builder()
                .applicationComponent(AomsApplication.getComponent())
                .noticeMessageModule(new NoticeMessageModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void initView() {
        // instance is set before the first load so that MainMessageActivity can reach this
        // fragment through getInstance.
        instance = this;
        srl_msg.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getMsg();
            }
        });
        LinearLayoutManager layoutM = new LinearLayoutManager(mContext);
        rv.setLayoutManager(layoutM);
        mPresenter.getMsg();
    }
}
