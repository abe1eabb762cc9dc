/*
 * Collects a written opinion and submits it through the presenter as an "oppose" completion for
 * one task, then reports the outcome with a toast and returns to the main screen. The arguments
 * read in initView set the screen's look when Flag is "Reject" and choose the toast texts in
 * showResult. The host activity must implement BackHandlerInterface. onStart registers the
 * fragment with it, so the system back key reaches onBackPressed. That method fires the same
 * action-bar listener that hides this fragment and shows or creates the fragment tagged "PdfFrag".
 * The presenter also drives a password pop-up through ShowConfirmPassword and the two calls that
 * close or clear it.
 */
package com.garrimex.wssq.features.approval.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseFragment;
import com.garrimex.wssq.di.component.DaggerApprovalPdfComponent;
import com.garrimex.wssq.di.module.ApprovalPdfModule;
import com.garrimex.wssq.features.approval.presenter.ApprovalOpposePresenter;
import com.garrimex.wssq.features.approval.presenter.ApprovalPdfContract;
import com.garrimex.wssq.features.authority.AutPasswordVerifyPopWindow;
import com.garrimex.wssq.features.main.MainActivity;

public class ApprovalOpposeFragment extends BaseFragment<ApprovalOpposePresenter> implements ApprovalPdfContract.OpposeView {


	@BindView(R.id.approving_opinion)
	TextView approving_opinion;
	@BindView(R.id.approving_btn)
	Button approving_btn;


	private boolean already;
	private boolean isSign;
	private String flag;
	String opinion = "";
	private String taskId;
	private String actionName;
	AutPasswordVerifyPopWindow pupWindow = null;
	BackHandlerInterface backHandlerInterface;

	/**
	 * The text is trimmed and must be non-empty. Whitespace-only input counts as empty, so it only
	 * shows a toast and the task is not touched.
	 */
	@OnClick(R.id.approving_btn)
	void btnClick(View v) {
		 opinion =approving_opinion.getText().toString().trim();
		if (opinion != null && !"".equals(opinion)) {
			// The action sent is always "oppose", whatever Flag holds; Flag only changes the texts
			// shown on screen.
			mPresenter.complete(taskId, "oppose", opinion);
		} else {
			showToast("请填写审批意见！");
		}
	}

	@Override
	protected void initInject() {
		// ApprovalPdfModule receives null as its first argument and this fragment as its second,
		// and the built component then injects this fragment.
		DaggerApprovalPdfComponent.builder()
			.applicationComponent(AomsApplication.getComponent())
			.approvalPdfModule(new ApprovalPdfModule(null, this))
			.build().inject(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.approval_oppose_frag;
	}

	@Override
	protected void initView() {
		// The arguments must be set and must contain Flag, because flag.equals is called on that
		// value directly.
		Bundle bundle = getArguments();
		already = bundle.getBoolean("Already");
		isSign = bundle.getBoolean("isSign");
		flag = bundle.getString("Flag");
		taskId = bundle.getString("taskId");
		actionName = bundle.getString("actionName");


		// Only "Reject" restyles the screen: it changes the title, the button background and
		// label, and prefills the opinion. Any other flag keeps the layout defaults.
		if (flag.equals("Reject")) {
			mActivity.getmActionBar_title().setText(R.string.approving_reject_confirm_title);
			approving_btn.setBackgroundResource(R.drawable.button_reject);
			approving_btn.setText(R.string.approving_reject_confirm);
			approving_opinion.setText("退回");
		}
		// The cast requires the host activity to implement BackHandlerInterface, as
		// ApprovalPdfActivity does.
		backHandlerInterface = (BackHandlerInterface)mActivity;
		mActivity.getmActionBar_back().setOnClickListener(onClick);
	}




	@Override
	public void onStart() {
		super.onStart();
		// The fragment registers on every start, so the activity's back handling keeps pointing at
		// it.
		backHandlerInterface.setSelectedFragment(ApprovalOpposeFragment.this);
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			// 不在最前端界面显示
			mActivity.getmActionBar_back().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.finish();
					return;
				}
			});
		} else {
			// 重新显示到最前端
			mActivity.getmActionBar_back().setOnClickListener(onClick);
		}
	}

	@Override
	public void showResult(int result, String msg) {
		// A result of 1 means success; any other value is treated as failure. A success with
		// "Pass" or "Reject" also broadcasts an update, but "Cancel" does not. A flag other than
		// these three shows no toast. In every case the code below opens MainActivity with the
		// Already value and finishes this activity.
		if (result == 1) {
			if (flag.equals("Pass")) {
				sendMsg();
				showToast("审签成功");
			} else if (flag.equals("Reject")) {
				sendMsg();
				showToast("退回成功");
			} else if (flag.equals(("Cancel"))) {
				showToast("撤销成功");
			}
		} else {
			if (flag.equals("Pass")) {
				showToast("审签失败");
			} else if (flag.equals("Reject")) {
				showToast("退回失败");
			} else if (flag.equals(("Cancel"))) {
				showToast("撤销失败");
			}
		}
		Intent intent = new Intent();
		intent.putExtra("already",already);
		intent.setClass(mActivity, MainActivity.class);
		startActivity(intent);
		mActivity.finish();
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void ShowConfirmPassword() {
		// Each call builds a new pop-up that replaces the field. The password entered is sent to
		// the presenter only after the pop-up is dismissed.
		pupWindow = new AutPasswordVerifyPopWindow(mContext, getView());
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
		// The null check covers calls made before ShowConfirmPassword has built a pop-up.
		if (pupWindow != null)
			pupWindow.dismiss();
	}

	@Override
	public void ClearPopupWindowPasswordText() {
		if (pupWindow != null)
			pupWindow.ClearPasswordText();
	}

	@Override
	public void toApproval() {
		// This acts only when isSign is set. An empty signing user shows a toast asking to
		// download the certificate again, and a user that fails CheckSingnUser shows a toast
		// saying the certificate is not the user's own. Nothing else is done here.
		if (isSign) {
			if (mPresenter.GetSingnUser().length() == 0) {
				showToast("温馨提示：获取个人证书信息失败，请重新下载");
			} else {
				if (!mPresenter.CheckSingnUser()) {
					showToast("非本人证书不可用");
				}
			}
		}
	}
	private void sendMsg() {
		// A local broadcast stays inside this app. Receivers match the
		// "com.garrimex.wssq.approvalmsg" action with MsgUpdate true.
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
		Intent intent = new Intent("com.garrimex.wssq.approvalmsg");
		intent.putExtra("MsgUpdate", true);
		localBroadcastManager.sendBroadcast(intent);
	}


	/**
	 * This always returns true, so once this fragment is registered ApprovalPdfActivity skips its
	 * default back handling. callOnClick runs whichever listener the action-bar back button holds
	 * at that moment.
	 */
	public boolean onBackPressed() {
		mActivity.getmActionBar_title().setText("待审批详情");
		mActivity.getmActionBar_back().callOnClick();
		return true;
	}

	public interface BackHandlerInterface {
		void setSelectedFragment(ApprovalOpposeFragment selectedFragment);
	}
	/**
	 * Keeps a reference to this fragment for the listener below, where this would mean the
	 * listener itself.
	 */
	private Fragment fragment = this;
	View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reuses the "PdfFrag" fragment if the manager already holds one. Otherwise it builds
			// a new one from isSign, Already and taskId only. In both cases this fragment is
			// hidden in the same transaction, which leads to onHiddenChanged(true).
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Fragment pdf = fragmentManager.findFragmentByTag("PdfFrag");
			if (pdf == null) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isSign", isSign);
				bundle.putBoolean("Already" ,already);
				bundle.putString("taskId",taskId);
				ApprovalPdfFragment pdfFragment = new ApprovalPdfFragment();
				pdfFragment.setArguments(bundle);
				fragmentTransaction.add(R.id.contentFrame, pdfFragment, "PdfFrag");
			}else{
				fragmentTransaction.show(pdf);
			}
			mActivity.getmActionBar_title().setText("待审批详情");
			fragmentTransaction.hide(fragment);
			fragmentTransaction.commit();
			return;
		}
	};

}
