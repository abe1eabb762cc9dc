/*
 * Provides InvoiceContract.DetailView to Dagger through an InvoiceDetailModule, built with create
 * or the constructor. get() forwards to provideDetailView() and throws on null, while
 * proxyProvideDetailView forwards without that check.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.invoice.presenter.InvoiceContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InvoiceDetailModule_ProvideDetailViewFactory implements Factory<InvoiceContract.DetailView> {
  private final InvoiceDetailModule module;

  public InvoiceDetailModule_ProvideDetailViewFactory(InvoiceDetailModule module) {
    // This only has an effect when assertions are enabled, for example with -ea.
    assert module != null;
    this.module = module;
  }

  @Override
  public InvoiceContract.DetailView get() {
    // If the module holds a null detailView, this throws a NullPointerException carrying the
    // message below.
    return Preconditions.checkNotNull(
        module.provideDetailView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InvoiceContract.DetailView> create(InvoiceDetailModule module) {
    return new InvoiceDetailModule_ProvideDetailViewFactory(module);
  }

  /** Proxies {@link InvoiceDetailModule#provideDetailView()}. */
  public static InvoiceContract.DetailView proxyProvideDetailView(InvoiceDetailModule instance) {
    return instance.provideDetailView();
  }
}
