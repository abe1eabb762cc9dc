/*
 * Dagger module that holds the StartView given to its constructor and provides it under
 * @ActivityScope, so every request within one scoped component receives that single object.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.welcome.StartContract;

import dagger.Provides;

@dagger.Module
public class StartModule {
    private final StartContract.StartView startView;

    public StartModule(StartContract.StartView startView) {
        this.startView = startView;
    }

    @ActivityScope
    @Provides
    StartContract.StartView provideStartView() {
        return this.startView;
    }

}
