/*
 * Subscribes to a reactive stream and turns its errors into messages on an optional view, hiding
 * the view's loading indicator on error or on completion. Subclasses supply onNext; the message
 * chosen depends on the exception type and whether the network is connected.
 */
package com.garrimex.wssq.util;

import com.orhanobut.logger.Logger;
import com.garrimex.wssq.base.BaseView;

import io.reactivex.subscribers.ResourceSubscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract class RxSubscriber<T> extends ResourceSubscriber<T> {

	private BaseView mView;

	private String errorMsg ;


	public RxSubscriber(BaseView view) {
		this.mView = view;
		this.errorMsg="服务不可用";
	}

	/**
	 * With no view, onError returns at once, so the unset errorMsg is never shown.
	 */
	public RxSubscriber(){
		this.mView = null;
	}
	/*显示自定义的错误信息*/
	public RxSubscriber(BaseView view, String errorMsg) {
		this.mView = view;
		this.errorMsg = errorMsg;
	}

	@Override
	public void onError(Throwable e) {
		//无视图时无处展示错误
		if (mView == null) {
			return;
		}
		mView.hideLoading();

		if (e instanceof SocketTimeoutException) {//请求超时
			mView.showNetError("网络中断，请检查您的网络状态");
		} else if (e instanceof ConnectException) {//网络中断
			mView.showNetError("网络中断，请检查您的网络状态");
		} else if(e instanceof AppException) {  //应用程序错误
			mView.showToast(e.getMessage());
		}else if(e instanceof HttpException){//HTTP错误响应
			if(!BasicUtil.isNetworkConnected()){
				mView.showNetError("暂无可用网络");
			}else{
				mView.showToast(e.getMessage());
			}
		}else {
			// Other errors show the network message when offline; otherwise errorMsg is prefixed
			// to the error text, as in "服务不可用,timeout", and the error is logged.
			if(!BasicUtil.isNetworkConnected()){
				mView.showNetError("暂无可用网络");
			}else{
				mView.showToast(errorMsg+","+e.getMessage());
				Logger.e(e.getMessage());
			}
		}
	}


	@Override
	public void onComplete() {
		if(mView!=null){
			mView.hideLoading();
		}
	}
}
