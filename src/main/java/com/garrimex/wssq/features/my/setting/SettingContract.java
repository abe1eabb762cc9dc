/*
 * Pairs the settings view, which can navigate to login and supply a Context, with a presenter that
 * offers logout, a security-password check and certificate removal.
 */
package com.garrimex.wssq.features.my.setting;

import android.content.Context;

import com.garrimex.wssq.base.BasePresenter;
import com.garrimex.wssq.base.BaseView;

public interface SettingContract {

    interface SettingView extends BaseView {

        void toLoginActivity();

        Context getContext();
    }

    interface Presenter extends BasePresenter<SettingView> {

        void logout(String personCode);

        boolean CheckSecurityPassword();

        void DeleteCert(String personCode);
    }
}
