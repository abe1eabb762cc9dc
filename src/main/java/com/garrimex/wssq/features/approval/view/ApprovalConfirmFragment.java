/*
 * Shows the confirmation screen for one approval decision (pass, reject or cancel) and sends that
 * decision. initView reads the arguments, fills in the summary and signature choice, and sets the
 * title, button look and default opinion from the Flag value. A button click checks the opinion
 * and starts the presenter's password check. The presenter then calls back into this view:
 * ShowConfirmPassword collects the password, toApproval sends the decision, and showResult reports
 * it, then returns to ApprovalActivity. The action-bar back button and the system back key both go
 * to the shared onClick listener, which switches back to the detail fragment.
 */
package com.garrimex.wssq.features.approval.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseFragment;
import com.garrimex.wssq.data.network.bean.CodeAndName;
import com.garrimex.wssq.di.component.DaggerApprovalDetailComponent;
import com.garrimex.wssq.di.module.ApprovalDetailModule;
import com.garrimex.wssq.features.approval.presenter.ApprovalConfirmPresenter;
import com.garrimex.wssq.features.approval.presenter.ApprovalDetailContract;
import com.garrimex.wssq.features.authority.AutPasswordVerifyPopWindow;
import com.garrimex.wssq.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class ApprovalConfirmFragment extends BaseFragment<ApprovalConfirmPresenter>implements ApprovalDetailContract.ConfirmView  {

    /**
     * Set in initView by casting the host activity, so the host must implement
     * BackHandlerInterface or the cast throws ClassCastException.
     */
    BackHandlerInterface backHandlerInterface;

    @BindView(R.id.basic_text)
    TextView tv_basic_text;

    @BindView(R.id.project_text)
    TextView tv_project_text;

    @BindView(R.id.spinner)
    Spinner spinner;

    @BindView(R.id.approving_btn)
    Button approving_btn;//审核按钮

    @BindView(R.id.textView3)
    TextView tv_title_spinner;

    @BindView(R.id.approving_opinion)
    TextView approving_opinion;//审核意见
    private boolean already;//是否查看已审签
    private boolean isSign;//是否需要签章
    private String flag;//审签标志
    /**
     * Only passed on unchanged to a rebuilt detail fragment in onClick.
     */
    private int[] ids;
    private String docId;//公文标识

    /**
     * Only set by the spinner listener in signing mode. Null means nothing is chosen, and
     * toApproval then refuses to submit.
     */
    private CodeAndName currentSignature;//选择 的签章

    /**
     * Captured at button click and later sent along with the decision in toApproval.
     */
    String opinion ="";//审核意见

    @Override
    protected int getLayoutId() {
        return R.layout.approval_confirm_frag;
    }

    @Override
    protected void initInject() {
        // Passes this fragment to the module and injects it, which fills mPresenter through
        // ApprovalConfirmFragment_MembersInjector.
        DaggerApprovalDetailComponent.builder()
                .applicationComponent(AomsApplication.getComponent())
                .approvalDetailModule(new ApprovalDetailModule(null,this))
                .build()
                .inject(this);
    }

    @Override
    protected void initView() {
        // The arguments must carry Flag and ProjectInfo, because equals and replace are called on
        // them directly and throw NullPointerException if either is missing.
        Bundle bundle =  getArguments();
        isSign = bundle.getBoolean("isSign");
        already = bundle.getBoolean("Already");
        flag = bundle.getString("Flag");
        ids = bundle.getIntArray("ids");
        docId = bundle.getString("docId");
        // A Flag outside Pass, Reject and Cancel leaves the layout's default title and button, and
        // toApproval later sends nothing.
        if(flag.equals("Pass")){
            mActivity.getmActionBar_title().setText(R.string.approving_pass_confirm_title);
            approving_btn.setBackgroundResource(R.drawable.button_ok);
            approving_btn.setText(R.string.approving_pass_confirm);
            approving_opinion.setText("同意");
        }else if(flag.equals("Reject")){
            mActivity.getmActionBar_title().setText(R.string.approving_reject_confirm_title);
            approving_btn.setBackgroundResource(R.drawable.button_reject);
            approving_btn.setText(R.string.approving_reject_confirm);
            approving_opinion.setText("退回");
        }else if (flag.equals("Cancel")){
            mActivity.getmActionBar_title().setText(R.string.approving_cancel_confirm_title);
            approving_btn.setBackgroundResource(R.drawable.button_reject);
            approving_opinion.setText("取消审批");
            approving_btn.setText(R.string.approving_cancel_confirm);
        }

        String basicInfo = bundle.getString("BasicInfo");
        String projectInfo = bundle.getString("ProjectInfo");
        String totalMoney = bundle.getString("totalMoney");
        // For example, basicInfo "X" and totalMoney "120" become "X", a line break, then
        // "报销金额：120元".
        String basic_text = basicInfo+"\n"+"报销金额："+totalMoney+"元";
        tv_basic_text.setText(basic_text);
        // For example, "<b><tt>Taxi</b></tt>" becomes "报销项目：<br/>Taxi", which is then rendered as
        // HTML.
        projectInfo = "报销项目："+"<br/>"+projectInfo.replace("<b><tt>","").replace("</b></tt>","");
        // API 24 and above use the flags overload; older devices only have the single-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            tv_project_text.setText(Html.fromHtml(projectInfo, Html.FROM_HTML_MODE_COMPACT));
        }else{
            tv_project_text.setText(Html.fromHtml(projectInfo));
        }
        if (isSign){
            List<CodeAndName> codeAndNames =  mPresenter.getSignature();
            // With no signatures, the spinner gets no adapter and currentSignature stays null, so
            // toApproval later shows "请选择签章".
            if(codeAndNames!=null&&codeAndNames.size()>0){
                ArrayAdapter<CodeAndName> adapter = new ArrayAdapter<>(mContext, R.layout.item_spinner,R.id.spinner_name,codeAndNames);
                adapter.setDropDownViewResource(R.layout.item_spinner_drop);  //下拉展开样式
                spinner.setAdapter(adapter);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        currentSignature = (CodeAndName) parent.getItemAtPosition(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                        currentSignature = null;
                    }
                });
            }
        }else{
            //不需要签章时只显示一条提示项
            List<CodeAndName> codeAndNames = new ArrayList<>();
            CodeAndName codeAndName = new CodeAndName();
            codeAndName.setCode("0");
            codeAndName.setName("该审批环节不需要签章");
            codeAndNames.add(codeAndName);
            ArrayAdapter<CodeAndName> adapter = new ArrayAdapter<>(mContext, R.layout.item_spinner,R.id.spinner_name,codeAndNames);
            adapter.setDropDownViewResource(R.layout.item_spinner_drop);  //下拉展开样式
            spinner.setAdapter(adapter);
        }

        backHandlerInterface = (BackHandlerInterface) mActivity;
        // While this fragment is visible, the action-bar back button returns to the detail screen
        // instead of closing the activity.
        mActivity.getmActionBar_back().setOnClickListener(onClick);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers on every start, so the activity's onBackPressed is routed to this fragment.
        backHandlerInterface.setSelectedFragment(this);

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When hidden, back closes the activity. When shown again, back returns to the detail
        // screen.
        if (hidden) {
            mActivity.getmActionBar_back()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mActivity.finish();
                        }
                    });
        } else {
            mActivity.getmActionBar_back().setOnClickListener(onClick);
        }
    }
    @OnClick(R.id.approving_btn)
    void btnClick(View v) {
        // initView pre-fills the opinion, so it is empty only if the user clears it.
        opinion = approving_opinion.getText().toString().trim();
        if (opinion==null||opinion.equals("")){
            showToast("请填写审批意见！");
            return;
        }
        // Nothing is submitted here. The decision is only sent from toApproval.
        mPresenter.CheckAutPassword();

    }

    View.OnClickListener onClick =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reuses the "DetailFrag" fragment if the manager still holds it, otherwise rebuilds
            // one from this fragment's saved arguments.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment detailFragment = getFragmentManager().findFragmentByTag("DetailFrag");
            if (detailFragment == null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isSign", isSign);
                bundle.putBoolean("Already", already);
                bundle.putIntArray("ids", ApprovalConfirmFragment.this.ids);
                bundle.putString("docId", docId);
                detailFragment = new ApprovalDetailFragment();
                detailFragment.setArguments(bundle);
                ft.add(R.id.contentFrame, detailFragment);
            } else {
                ft.show(detailFragment);
            }
            // Hiding this fragment triggers onHiddenChanged(true), which makes back close the
            // activity.
            ft.hide(fragment);
            ft.commit();
        }
    };
    /**
     * Gives the anonymous listener a reference to this fragment. It is assigned after onClick is
     * created, but it is only read when a click happens.
     */
    private Fragment fragment = this;

    @Override
    public void showResult(int result, String msg) {
        // Result 1 means success. Only successful Pass and Reject send the update broadcast, and
        // Cancel does not.
        if (result == 1) {
            if(flag.equals("Pass")){
                sendMsg();
                showToast("审签成功");
            }else if(flag.equals("Reject")){
                sendMsg();
                showToast("退回成功");
            }else if(flag.equals("Cancel")){
                showToast("撤销成功");
            }
        } else {
            if(flag.equals("Pass")){
                showToast("审签失败");
            }else if(flag.equals("Reject")){
                showToast("退回失败");
            }else if(flag.equals("Cancel")){
                showToast("撤销失败");
            }
        }
        // Every outcome, success or failure, opens ApprovalActivity with the already flag and
        // closes this activity.
        Intent intent = new Intent();
        intent.putExtra("already", already);
        intent.setClass(mActivity, ApprovalActivity.class);
        startActivity(intent);
        mActivity.finish();
    }

    @Override
    public Context getContext() {
        return getActivity();
    }
    AutPasswordVerifyPopWindow pupWindow=null;

    @Override
    public void ShowConfirmPassword() {
        // Anchored to this fragment's root view. The popup is dismissed before the entered
        // password goes to the presenter.
        pupWindow = new AutPasswordVerifyPopWindow(mContext,getView());
        pupWindow.Initial();
        pupWindow.setOnFinishInputListener(new AutPasswordVerifyPopWindow.OnFinishInputListener() {
            @Override
            public void onFinishInputListener(String strPassword) {
                pupWindow.dismiss();
                mPresenter.VerifyAutPassword(strPassword);
            }
        });
    }

    @Override
    public void ClosePopupWindowPassword() {
        // The popup exists only after ShowConfirmPassword has run, hence the null check.
        if (pupWindow != null) {
            pupWindow.dismiss();
        }
    }

    @Override
    public void ClearPopupWindowPasswordText() {
        if (pupWindow != null) {
            pupWindow.ClearPasswordText();
        }
    }

    /**
     * In signing mode, three checks run in order, and the first to fail shows a toast and stops:
     * the certificate user is non-empty, CheckSingnUser passes, and a signature is chosen. Without
     * signing, the decision is sent with a null signature. Both paths send the device MAC address
     * and the captured opinion.
     */
    @Override
    public void toApproval() {
        // 提交审签，需要签章时附带所选签章
        if(isSign){
            if(mPresenter.GetSingnUser().length()==0){
                showToast("温馨提示：获取个人证书信息失败，请重新下载");
            }else{
                if(mPresenter.CheckSingnUser()){
                    if(currentSignature!=null){
                        if(flag.equals("Pass")){
                            mPresenter.pass(docId,currentSignature,DeviceUtil
                                    .getMacAddress(mContext),opinion);
                        }else if(flag.equals("Reject")){
                            mPresenter.deny(docId,currentSignature,DeviceUtil
                                    .getMacAddress(mContext),opinion);
                        }else if(flag.equals("Cancel")){
                            mPresenter.cancel(docId,currentSignature,DeviceUtil
                                    .getMacAddress(mContext),opinion);
                        }
                    }else{
                        showToast("请选择签章");
                    }
                }else{
                    showToast("非本人证书不可用");
                }
            }
        }else{
            if(flag.equals("Pass")){
                mPresenter.pass(docId,null,DeviceUtil
                        .getMacAddress(mContext),opinion);
            }else if(flag.equals("Reject")){
                mPresenter.deny(docId,null,DeviceUtil
                        .getMacAddress(mContext),opinion);
            }else if(flag.equals("Cancel")){
                mPresenter.cancel(docId,null,DeviceUtil
                        .getMacAddress(mContext),opinion);
            }
        }



    }

    private void sendMsg(){
        // A local broadcast reaches only receivers registered in this app's process.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
        Intent intent = new Intent("com.garrimex.wssq.approvalmsg");
        intent.putExtra("MsgUpdate",true);
        localBroadcastManager.sendBroadcast(intent);
    }
    public interface BackHandlerInterface {
        void setSelectedFragment(ApprovalConfirmFragment backHandledFragment);
    }
    /**
     * Always returns true, so the activity never runs its default back handling. The outcome
     * depends on the listener currently set on the action-bar back button.
     */
    public boolean onBackPressed() {
        mActivity.getmActionBar_back().callOnClick();
        return true;
    }
}
