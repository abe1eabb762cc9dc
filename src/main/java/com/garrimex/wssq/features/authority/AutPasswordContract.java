/*
 * Declares the two sides of the password screen: three server calls on the presenter and the
 * screen actions the activity exposes for closing and restarting entry.
 */
package com.garrimex.wssq.features.authority;

import com.garrimex.wssq.base.BasePresenter;
import com.garrimex.wssq.base.BaseView;

public interface AutPasswordContract {

    interface Presenter extends BasePresenter<AutPassword>{
        boolean CheckSecurityPassword();
        boolean UpdatePassword(String OldPas,String NewPas);
        boolean SetPassword(String NewPas);
    }

    interface AutPassword extends BaseView{
        void InitalNumberBoard();
        void CloseActivity();
        void Clear_RestPassword();
    }
}
