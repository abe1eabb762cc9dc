/*
 * Declares the app-wide singleton graph built from ApplicationModule and NetworkModule. Its
 * getters expose the context, database, network and preferences helpers to dependent components,
 * and inject fills an AomsApplication's fields.
 */
package com.garrimex.wssq.di.component;

import android.content.Context;

import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.di.module.ApplicationModule;
import com.garrimex.wssq.di.module.NetworkModule;
import com.garrimex.wssq.di.qualifier.ApplicationContext;

import dagger.Component;

import javax.inject.Singleton;

// 全局 DI Component 注册
@Singleton
@Component(modules = {ApplicationModule.class, NetworkModule.class})
public interface ApplicationComponent {

    // The qualifier selects the application-level Context binding for dependents.
    @ApplicationContext
    Context getContext();

    BaseDbHelper getDbHelper();

    // 单例网络请求
    NetworkHelper getNetworkHelper();

    BasePreferencesHelper getPreferencesHelper();

    void inject(AomsApplication application);
}
