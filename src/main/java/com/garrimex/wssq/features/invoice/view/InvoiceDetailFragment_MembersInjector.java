/*
 * Injects an InvoiceDetailFragment by passing the held presenter provider to
 * BaseFragment_MembersInjector.injectMPresenter. create is a static factory over the constructor.
 * A null provider fails the assert only when assertions are enabled; a null fragment throws
 * NullPointerException.
 */
package com.garrimex.wssq.features.invoice.view;

import com.garrimex.wssq.base.BaseFragment_MembersInjector;
import com.garrimex.wssq.features.invoice.presenter.InvoiceDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InvoiceDetailFragment_MembersInjector implements MembersInjector<InvoiceDetailFragment> {
  private final Provider<InvoiceDetailPresenter> mPresenterProvider;

  public InvoiceDetailFragment_MembersInjector(Provider<InvoiceDetailPresenter> mPresenterProvider) {
    assert mPresenterProvider != null;
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<InvoiceDetailFragment> create(
      Provider<InvoiceDetailPresenter> mPresenterProvider) {
    return new InvoiceDetailFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(InvoiceDetailFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
