/*
 * Places the AttContract.DetailView given at construction into an activity-scoped Dagger graph,
 * returning that same object whenever it is requested.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.attachement.presenter.AttContract;

import dagger.Provides;

@dagger.Module
public class AttDetailModule {

    private final AttContract.DetailView detailView;

    public AttDetailModule(AttContract.DetailView detailView) {
        this.detailView = detailView;
    }

    @Provides
    @ActivityScope
    AttContract.DetailView provideDetailView() {
        return detailView;
    }

}
