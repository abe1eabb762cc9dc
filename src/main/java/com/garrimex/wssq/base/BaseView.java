/*
 * Callbacks that let presenters drive loading indicators, toasts and network-error messages.
 */
package com.garrimex.wssq.base;

public interface BaseView {
    void showLoading();

    void showLoadingMsg(String msg);

    void hideLoading();

    void showToast(String msg);

    void showNetError(String msg);
}
