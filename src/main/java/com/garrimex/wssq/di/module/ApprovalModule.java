/*
 * Provides the approval list view passed in at construction to an activity-scoped Dagger graph,
 * returning that same object each time it is asked for.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.approval.presenter.ApprovalContract;

import dagger.Provides;

@dagger.Module
public class ApprovalModule {

    private final ApprovalContract.ListView approvalList;

    public ApprovalModule(ApprovalContract.ListView approvalList) {
        this.approvalList = approvalList;
    }

    @Provides
    @ActivityScope
    ApprovalContract.ListView provideListView() {
        return approvalList;
    }

}
