/*
 * Declares the home page contract: the presenter handles user info, the unapproved count, the
 * GT_Token update and alias binding, and the view receives the user and the count and starts
 * scans.
 */
package com.garrimex.wssq.features.main;

import com.garrimex.wssq.base.BasePresenter;
import com.garrimex.wssq.base.BaseView;
import com.garrimex.wssq.data.local.bean.User;

/**
 * Contract between the home page and its presenter.
 */
public interface MainContract {

    interface Presenter extends BasePresenter<MainView> {
        void setUserInfo();

        void getUnApprovalCount();

        void updateGT_Token();

        void bindAliasToServer(String token);
    }

    interface MainView extends BaseView {
        void updateUserInfo(User user);

        void scan();

        void showUnApprovalCount(int count);
    }
}
