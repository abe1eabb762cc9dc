/*
 * Settings screen that keeps the person code from its launching intent and passes logout and
 * security-password taps to SettingPresenter, which calls back through toLoginActivity or
 * getContext. Logout runs logOut, then presenter.logout, then toLoginActivity, which removes the
 * certificate data and restarts at the login screen.
 */
package com.garrimex.wssq.features.my.setting;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.garrimex.wssq.R;
import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.base.BaseActivity;
import com.garrimex.wssq.di.component.DaggerSettingComponent;
import com.garrimex.wssq.di.module.SettingModule;
import com.garrimex.wssq.features.login.LoginActivity;
import com.garrimex.wssq.features.main.MainActivity;

public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingContract.SettingView {

    @BindView(R.id.button)
    Button btn_logout;
    private String personCode;

    @Override
    protected int getLayoutId() {
        return R.layout.setting_act;
    }

    @Override
    protected void initData() {
        // This is null when the launching intent has no "personCode" extra, and logout and
        // certificate removal then receive null.
        personCode=getIntent().getStringExtra("personCode");
    }

    @Override
    public View.OnClickListener RefreshClick() {
        return null;
    }

    @Override
    protected void initInject() {
        DaggerSettingComponent.builder().applicationComponent(AomsApplication.getComponent())
                .settingModule(new SettingModule(this)).build().inject(this);
    }

    @OnClick(R.id.button)
    void logOut(View view) {
        mPresenter.logout(personCode);
    }

    @OnClick(R.id.rl4)
    void ResetAutPassword(View view){
        mPresenter.CheckSecurityPassword();
    }

    @Override
    public void toLoginActivity() {
        // The certificate data removed is for the same person code that logout just deactivated.
        mPresenter.DeleteCert(personCode);
        finish();
        Intent intentLogin = new Intent(MainActivity.instanceActivity, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every activity in the task, so Back from the
        // login screen cannot return to the settings or main screens.
        intentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intentLogin);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
