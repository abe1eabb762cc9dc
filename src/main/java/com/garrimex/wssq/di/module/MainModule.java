package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.main.MainContract;

import dagger.Provides;

@dagger.Module
public class MainModule {

    private final MainContract.MainView mainView;

    public MainModule(MainContract.MainView loginView) {
        this.mainView = loginView;
    }

    @ActivityScope
    @Provides
    MainContract.MainView provideLoginView() {
        // Returns the view passed to the constructor. Null is rejected only by the factory.
        return mainView;
    }
}
