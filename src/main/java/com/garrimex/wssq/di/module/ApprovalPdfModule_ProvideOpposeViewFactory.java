/*
 * Reads the OpposeView from an ApprovalPdfModule for Dagger. Every get calls the module again and
 * throws a NullPointerException with the message below if the stored view is null.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.approval.presenter.ApprovalPdfContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApprovalPdfModule_ProvideOpposeViewFactory
    implements Factory<ApprovalPdfContract.OpposeView> {
  private final ApprovalPdfModule module;

  public ApprovalPdfModule_ProvideOpposeViewFactory(ApprovalPdfModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ApprovalPdfContract.OpposeView get() {
    return Preconditions.checkNotNull(
        module.provideOpposeView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApprovalPdfContract.OpposeView> create(ApprovalPdfModule module) {
    return new ApprovalPdfModule_ProvideOpposeViewFactory(module);
  }

  /** Proxies {@link ApprovalPdfModule#provideOpposeView()}. */
  public static ApprovalPdfContract.OpposeView proxyProvideOpposeView(ApprovalPdfModule instance) {
    // Calls the module directly with no null check, for use when a module instance is at hand
    // without a factory.
    return instance.provideOpposeView();
  }
}
