/*
 * Pairs the screen's presenter calls with the view callbacks that answer them: getSignNum leads to
 * signFile, singForNoCA to showResultOnSuccess, and updateIbpsStatus follows a CA signing error.
 */
package com.garrimex.wssq.features.my;

import com.garrimex.wssq.base.BasePresenter;
import com.garrimex.wssq.base.BaseView;

public interface SignatureContract {
    interface SignPrensenter extends BasePresenter<SignView> {
		void getSignNum(String keyWord, String signFileId,String base64strPng,String bizKey);
	    void singForNoCA(String bizKey, String keyWord, String base64strPng);
	    void updateIbpsStatus(String serialNO, String bizKey);
    }

    interface SignView extends BaseView {
		void showResultOnSuccess(String type);//签章提交成功
	    void savePNGOnSuccess();
	    void signFile(String serialNO, String voucherId);
    }
}
