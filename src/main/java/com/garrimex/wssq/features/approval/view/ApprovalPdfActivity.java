/*
 * Hosts the approval PDF screen. On first setup it either asks the presenter for the task's PDF
 * details or adds the PDF fragment directly, depending on the intent's type flag. When the
 * presenter answers, inidFragData puts the signing data and file bytes into the intent's extras
 * and adds the fragment tagged "PdfFrag" to contentFrame. The activity also keeps the last created
 * instance in a static field, asks fragments to redraw on configuration changes, and sends back
 * presses to a registered ApprovalOpposeFragment first.
 */
package com.garrimex.wssq.features.approval.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseActivity;
import com.garrimex.wssq.data.network.bean.TrialBusiness;
import com.garrimex.wssq.di.component.DaggerApprovalPdfAcComponent;
import com.garrimex.wssq.di.module.ApprovalPdfAcModule;
import com.garrimex.wssq.features.approval.presenter.ApprovalPdfAcPresenter;
import com.garrimex.wssq.features.approval.presenter.ApprovalPdfContract;
import com.garrimex.wssq.util.ActivityUtil;

public class ApprovalPdfActivity extends BaseActivity<ApprovalPdfAcPresenter> implements ApprovalPdfContract.PdfAcView, ApprovalOpposeFragment.BackHandlerInterface {

	private ApprovalOpposeFragment opposeFragment;


	/**
	 * Set in onCreate to the most recently created instance; nothing in this class clears it.
	 */
	private static ApprovalPdfActivity approvalPdfinstance;

	public static ApprovalPdfActivity getApprovalPdfinstance() {
		return approvalPdfinstance;
	}

	public static void setApprovalPdfinstance(ApprovalPdfActivity approvalPdfinstance) {
		ApprovalPdfActivity.approvalPdfinstance = approvalPdfinstance;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// A screen built from the loaded form (type false) starts afresh and loads it again, as
		// its fragment's saved arguments hold no file.
		super.onCreate(getIntent().getBooleanExtra("type", false) ? savedInstanceState : null);

		approvalPdfinstance =this;
	}

	@Override
	protected void initInject() {
		DaggerApprovalPdfAcComponent.builder()
			.applicationComponent(AomsApplication.getComponent())
			.approvalPdfAcModule(new ApprovalPdfAcModule(this))
			.build().inject(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.approval_pdf_act;
	}

	@Override
	protected void initData() {
		// If the PDF fragment is already in contentFrame, nothing is added again. It is found by
		// its tag, as the attachment fragment may sit above it.
		ApprovalPdfFragment approvingPdfFragment =
			(ApprovalPdfFragment) getSupportFragmentManager().findFragmentByTag("PdfFrag");
		// Valid extras need taskId when type is false, or bizkey when type is true. For example,
		// type false with an empty taskId goes to the error branch: the title and a toast report
		// the error and no fragment is added.
		if (approvingPdfFragment == null) {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			String taskId = bundle.getString("taskId");
			// getBoolean returns false when the key is absent, so an intent without "type" takes
			// the presenter path.
			boolean type = bundle.getBoolean("type");
			String bizkey = bundle.getString("bizkey");
			if ((!type&&!TextUtils.isEmpty(taskId))||(type&&!TextUtils.isEmpty(bizkey))) {
				if (!type) {
					mPresenter.getApprovalPdfDetail(taskId);
				} else {
					ApprovalPdfFragment frag =
						new ApprovalPdfFragment();
					// With type true, the intent's extras become the fragment's arguments as they
					// are, without the fields that inidFragData adds.
					frag.setArguments(bundle);
					ActivityUtil.addFragmentToActivityWithTag(getSupportFragmentManager(),
						frag, R.id.contentFrame,"PdfFrag");
				}
			} else {
				mActionBar_title.setText("错误");
				showToast("参数有误");
			}
		}
	}

	@Override
	public View.OnClickListener RefreshClick() {
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment pdf = fragmentManager.findFragmentByTag("PdfFrag");
		Fragment att = fragmentManager.findFragmentByTag("AttFrag");
		if (pdf!=null) {
			((ApprovalPdfFragment) pdf).drawAttGridLayout();
		}
		if (att!=null) {
			((ApprovalAttFragment) att).drawLayout();
		}
	}

	@Override
	public void onBackPressed() {
		// Default back handling runs only when no oppose fragment has registered or the registered
		// one returns false.
		if(opposeFragment == null || !opposeFragment.onBackPressed()){
			super.onBackPressed();
		}
	}

	@Override
	public void setSelectedFragment(ApprovalOpposeFragment selectedFragment) {
		opposeFragment = selectedFragment;
	}



	/**
	 * This looks up whatever fragment occupies contentFrame by id, so any fragment already there
	 * stops the add. The loaded file bytes and signing fields travel in the arguments together
	 * with the intent's own extras.
	 */
	@Override
	public void inidFragData(TrialBusiness trialBusiness, String singType, String keyWord, byte[] fileBytes, String keyWord_page, String keyWord_X, String keyWord_Y) {

		ApprovalPdfFragment approvingPdfFragment =
			(ApprovalPdfFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		if (approvingPdfFragment == null) {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			bundle.putString("singType",singType);
			bundle.putString("keyWord", keyWord);
			bundle.putByteArray("fileBytes",fileBytes);
			bundle.putSerializable("trialBusiness", trialBusiness);
			bundle.putString("keyWord_page",keyWord_page);
			bundle.putString("keyWord_X",keyWord_X);
			bundle.putString("keyWord_Y",keyWord_Y);
			ApprovalPdfFragment frag =
				new ApprovalPdfFragment();
			frag.setArguments(bundle);
			ActivityUtil.addFragmentToActivityWithTag(getSupportFragmentManager(),
				frag,R.id.contentFrame,"PdfFrag");
		}
	}

}
