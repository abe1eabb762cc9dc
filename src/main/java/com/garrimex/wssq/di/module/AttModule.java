/*
 * Gives an activity-scoped Dagger graph the AttContract.ListView passed to the constructor,
 * returning that same object whenever asked.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.attachement.presenter.AttContract;

import dagger.Provides;

@dagger.Module
public class AttModule {

    private final AttContract.ListView listView;

    public AttModule(AttContract.ListView listView) {
        this.listView = listView;
    }

    @Provides
    @ActivityScope
    AttContract.ListView provideListView() {
        return listView;
    }

}
