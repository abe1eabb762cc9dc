/*
 * Declares the startup flow between presenter and view: the presenter checks the version, loads
 * initial data and downloads the APK, while the view shows the update choice, progress, the
 * install step and the login or main screen.
 */
package com.garrimex.wssq.features.welcome;

import com.garrimex.wssq.base.BasePresenter;
import com.garrimex.wssq.base.BaseView;
import com.garrimex.wssq.data.network.bean.AppVersion;

public interface StartContract {

    interface Presenter extends BasePresenter<StartView> {
        void checkUpdate(String versionName);
        void getInitData();
        void downloadApk(String url,String appName);
    }

    interface StartView extends BaseView {
        void showUpdate(boolean isUpdated,AppVersion app);
        void toLoginActivity();
        void toMainActivity();
        void downloadUpdate();
        void hideDialog();
        void installApk(String path);
    }
}
