/*
 * Dagger module that hands the list view passed to its constructor to the graph as the
 * activity-scoped NoticeMessageContract.ListView binding.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.message.notice.NoticeMessageContract;

import dagger.Provides;

@dagger.Module
public class NoticeMessageModule {
    private final NoticeMessageContract.ListView listView;

    public NoticeMessageModule(NoticeMessageContract.ListView listView) {
        this.listView = listView;
    }

    @ActivityScope
    @Provides
    NoticeMessageContract.ListView provideListView() {
        return this.listView;
    }
}
