/*
 * Hands the AttView passed in at construction to an activity-scoped Dagger graph, so injected
 * classes receive the very object that built the module.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.approval.presenter.ApprovalDetailContract;

import dagger.Provides;

@dagger.Module
public class ApprovalAttModule {

    private final ApprovalDetailContract.AttView attView;

    public ApprovalAttModule(ApprovalDetailContract.AttView attView) {
        this.attView = attView;
    }

    @Provides
    @ActivityScope
    ApprovalDetailContract.AttView provideAttView() {
        return attView;
    }

}
