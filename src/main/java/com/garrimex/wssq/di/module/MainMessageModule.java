/*
 * Dagger module that binds a MainMessageContract.ListView, given once at construction, for
 * ActivityScope injection.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.message.Type.MainMessageContract;

import dagger.Provides;

@dagger.Module
public class MainMessageModule {
    private final MainMessageContract.ListView listView;

    public MainMessageModule(MainMessageContract.ListView listView) {
        this.listView = listView;
    }

    /**
     * The same stored reference is returned on each call. A null is passed through here and only
     * caught by the factory.
     */
    @ActivityScope
    @Provides
    MainMessageContract.ListView provideListView() {
        return listView;
    }
}
