/*
 * Dagger module that holds one MyContract.MyView and provides it under ActivityScope.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.my.MyContract;

import dagger.Provides;

@dagger.Module
public class MyModule {

    private final MyContract.MyView myView;

    public MyModule(MyContract.MyView myView) {
        this.myView = myView;
    }

    /**
     * This returns the constructor argument unchanged, and null is left for the factory to reject.
     */
    @ActivityScope
    @Provides
    MyContract.MyView provideMyView() {
        return myView;
    }
}
