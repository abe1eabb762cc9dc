/*
 * Injects an InvoiceListActivity by passing the held presenter provider to
 * BaseActivity_MembersInjector.injectMPresenter. create is a static factory over the constructor.
 * A null provider fails the assert only when assertions are enabled; a null activity throws
 * NullPointerException.
 */
package com.garrimex.wssq.features.invoice.view;

import com.garrimex.wssq.base.BaseActivity_MembersInjector;
import com.garrimex.wssq.features.invoice.presenter.InvoiceListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InvoiceListActivity_MembersInjector implements MembersInjector<InvoiceListActivity> {
  private final Provider<InvoiceListPresenter> mPresenterProvider;

  public InvoiceListActivity_MembersInjector(Provider<InvoiceListPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<InvoiceListActivity> create(
      Provider<InvoiceListPresenter> mPresenterProvider) {
    return new InvoiceListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(InvoiceListActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
