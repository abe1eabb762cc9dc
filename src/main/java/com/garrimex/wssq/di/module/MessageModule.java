/*
 * Dagger module that binds the MessageContract.ListView passed to its constructor under
 * ActivityScope.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.message.MessageContract;

import dagger.Provides;

@dagger.Module
public class MessageModule {
    private final MessageContract.ListView listView;

    public MessageModule(MessageContract.ListView listView) {
        this.listView = listView;
    }

    /**
     * Every call hands back the same stored reference. Null is passed through and only caught by
     * the factory's check.
     */
    @ActivityScope
    @Provides
    MessageContract.ListView provideListView() {
        return listView;
    }
}
