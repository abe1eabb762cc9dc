/*
 * Puts the PdfAcView given at construction into an activity-scoped Dagger graph, so injected
 * classes receive that same view object.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.approval.presenter.ApprovalPdfContract;

import dagger.Provides;

@dagger.Module
public class ApprovalPdfAcModule {

    private final ApprovalPdfContract.PdfAcView pdfView;

    public ApprovalPdfAcModule(ApprovalPdfContract.PdfAcView pdfView) {
        this.pdfView = pdfView;
    }

    @Provides
    @ActivityScope
    ApprovalPdfContract.PdfAcView providePdfView() {
        return pdfView;
    }

}
