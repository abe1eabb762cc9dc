/*
 * Presenter contract: attachView hands over the view and detachView releases it.
 */
package com.garrimex.wssq.base;

public interface BasePresenter<T extends BaseView> {

    /**
     * 注入view
     */
    void attachView(T view);

    /**
     * 销毁view
     */
    void detachView();


}
