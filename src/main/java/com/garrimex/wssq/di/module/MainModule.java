/*
 * Dagger module that keeps a MainContract.MainView from its constructor and provides it under
 * ActivityScope.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.main.MainContract;

import dagger.Provides;

@dagger.Module
public class MainModule {

    private final MainContract.MainView mainView;

    public MainModule(MainContract.MainView mainView) {
        this.mainView = mainView;
    }

    /**
     * The reference is returned unchanged, and null is not rejected here.
     */
    @ActivityScope
    @Provides
    MainContract.MainView provideMainView() {
        return mainView;
    }
}
