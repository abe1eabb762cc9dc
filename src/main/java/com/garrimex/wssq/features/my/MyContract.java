/*
 * Declares the two sides of the account screen. The presenter loads and saves user and certificate
 * data, and the view handles navigation, update prompts, installing the package and the
 * certificate steps.
 */
package com.garrimex.wssq.features.my;

import com.garrimex.wssq.base.BasePresenter;
import com.garrimex.wssq.base.BaseView;
import com.garrimex.wssq.data.local.bean.User;

public interface MyContract {
    interface MyView extends BaseView {
        void toLoginActivity();

        void updateUserInfo(User user);

        void showUpdate(boolean update);

        void installApk(String path);

        void downloadUpdate();

        void hideDialog();

        void initGDCA(int id);

        void checkSDK(int id);

        void appendMobile(String mobile, String voucherId);
    }

    interface MainPresenter extends BasePresenter<MyView> {
        void setUserInfo();

        User getCurrentUserInfo();

        /**
         * Declared to throw, so callers such as the fragment's initGDCA must catch any failure.
         */
        void initGdcaInfo(int id) throws Exception;

        void updateUserInfo(String voucherId, String mobile);
    }
}
