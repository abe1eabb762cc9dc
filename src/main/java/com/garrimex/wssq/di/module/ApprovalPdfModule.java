/*
 * Supplies a PdfView and an OpposeView, both received in the constructor, to an activity-scoped
 * Dagger graph. Each provider returns its stored object unchanged, so the caller decides whether
 * they are one instance or two different ones.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.approval.presenter.ApprovalPdfContract;

import dagger.Provides;

@dagger.Module
public class ApprovalPdfModule {

    private final ApprovalPdfContract.PdfView pdfView;
    private final ApprovalPdfContract.OpposeView opposeView;

    public ApprovalPdfModule(ApprovalPdfContract.PdfView pdfView, ApprovalPdfContract.OpposeView opposeView) {
        this.pdfView = pdfView;
        this.opposeView = opposeView;
    }

    @Provides
    @ActivityScope
    ApprovalPdfContract.PdfView providePdfView() {
        return pdfView;
    }

    @Provides
    @ActivityScope
    ApprovalPdfContract.OpposeView provideOpposeView() {
        return opposeView;
    }

}
