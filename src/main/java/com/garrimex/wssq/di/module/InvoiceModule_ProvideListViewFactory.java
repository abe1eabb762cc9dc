/*
 * Dagger Factory that yields the InvoiceContract.ListView held by an InvoiceModule. get() adds a
 * null check, and the static proxy calls provideListView() directly.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.invoice.presenter.InvoiceContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InvoiceModule_ProvideListViewFactory implements Factory<InvoiceContract.ListView> {
  private final InvoiceModule module;

  public InvoiceModule_ProvideListViewFactory(InvoiceModule module) {
    // The assert is skipped unless assertions are enabled, so a null module can get past the
    // constructor.
    assert module != null;
    this.module = module;
  }

  @Override
  public InvoiceContract.ListView get() {
    // A null listView in the module makes this throw a NullPointerException with the given
    // message.
    return Preconditions.checkNotNull(
        module.provideListView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InvoiceContract.ListView> create(InvoiceModule module) {
    return new InvoiceModule_ProvideListViewFactory(module);
  }

  /** Proxies {@link InvoiceModule#provideListView()}. */
  public static InvoiceContract.ListView proxyProvideListView(InvoiceModule instance) {
    return instance.provideListView();
  }
}
