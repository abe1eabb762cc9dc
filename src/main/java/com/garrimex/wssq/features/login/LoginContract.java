/*
 * Declares the contract between the login screen and its presenter: the presenter takes
 * credentials, and the view receives the endpoint list, messages and the signal to open the main
 * screen.
 */
package com.garrimex.wssq.features.login;

import com.garrimex.wssq.base.BasePresenter;
import com.garrimex.wssq.base.BaseView;
import com.garrimex.wssq.data.network.bean.CustomUrl;

import java.util.List;

public interface LoginContract {
   interface Presenter extends BasePresenter<loginView> {
       void validate(String username, String password);
       void loginFm(String username, String password);

   }
   interface loginView extends BaseView {
       //展示选择的spinner
       void showChoose(List<CustomUrl> customUrl);
       void showMsg(String msg);
       void toMainActivity();

   }
}
