/*
 * Reads the PdfView from an ApprovalPdfModule for Dagger. get calls the module each time and
 * rejects a null view with a NullPointerException. It shares the module with the OpposeView
 * factory.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.approval.presenter.ApprovalPdfContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApprovalPdfModule_ProvidePdfViewFactory
    implements Factory<ApprovalPdfContract.PdfView> {
  private final ApprovalPdfModule module;

  public ApprovalPdfModule_ProvidePdfViewFactory(ApprovalPdfModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ApprovalPdfContract.PdfView get() {
    return Preconditions.checkNotNull(
        module.providePdfView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ApprovalPdfContract.PdfView> create(ApprovalPdfModule module) {
    return new ApprovalPdfModule_ProvidePdfViewFactory(module);
  }

  /** Proxies {@link ApprovalPdfModule#providePdfView()}. */
  public static ApprovalPdfContract.PdfView proxyProvidePdfView(ApprovalPdfModule instance) {
    // Unlike get, this returns a null view without throwing.
    return instance.providePdfView();
  }
}
