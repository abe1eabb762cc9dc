/*
 * Provides the AutPassword view passed in at construction to an activity-scoped Dagger graph,
 * returning that same object each time it is requested.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.authority.AutPasswordContract;

import dagger.Provides;

@dagger.Module
public class AutPasswordModule {

    private final AutPasswordContract.AutPassword autView;

    public AutPasswordModule(AutPasswordContract.AutPassword view) {
        this.autView = view;
    }

    @Provides
    @ActivityScope
    AutPasswordContract.AutPassword provideView() {
        return autView;
    }
}
