/*
 * Carries two views of one approval detail screen, a DetailView and a ConfirmView, into an
 * activity-scoped Dagger graph. Each provider returns the object given to the constructor, so both
 * views must be supplied when the module is created.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.approval.presenter.ApprovalDetailContract;

import dagger.Provides;

@dagger.Module
public class ApprovalDetailModule {

    private final ApprovalDetailContract.DetailView detailView;
    private final ApprovalDetailContract.ConfirmView confirmView;

    public ApprovalDetailModule(ApprovalDetailContract.DetailView detailView, ApprovalDetailContract.ConfirmView confirmView) {
        this.detailView = detailView;
        this.confirmView = confirmView;
    }

    @Provides
    @ActivityScope
    ApprovalDetailContract.DetailView provideDetailView() {
        return detailView;
    }

    @Provides
    @ActivityScope
    ApprovalDetailContract.ConfirmView provideConfirmView() {
        return confirmView;
    }

}
