/*
 * Exposes ApprovalPdfAcModule's PdfAcView to Dagger through the Factory interface. get fetches it
 * from the module on every call and throws a NullPointerException if it is null.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.features.approval.presenter.ApprovalPdfContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApprovalPdfAcModule_ProvidePdfViewFactory
    implements Factory<ApprovalPdfContract.PdfAcView> {
  private final ApprovalPdfAcModule module;

  public ApprovalPdfAcModule_ProvidePdfViewFactory(ApprovalPdfAcModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ApprovalPdfContract.PdfAcView get() {
    return Preconditions.checkNotNull(
        module.providePdfView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static shortcut to the constructor; the factory stores only the module and does no work until
   * get runs.
   */
  public static Factory<ApprovalPdfContract.PdfAcView> create(ApprovalPdfAcModule module) {
    return new ApprovalPdfAcModule_ProvidePdfViewFactory(module);
  }

  /** Proxies {@link ApprovalPdfAcModule#providePdfView()}. */
  public static ApprovalPdfContract.PdfAcView proxyProvidePdfView(ApprovalPdfAcModule instance) {
    return instance.providePdfView();
  }
}
