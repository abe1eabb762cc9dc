/*
 * Supplies application-wide singletons to a Dagger graph: the application object as the
 * @ApplicationContext Context, the database and preferences helpers under their base types, and a
 * NetworkHelper built from seven API interfaces. The module is built once around the
 * AomsApplication instance, and the context provider returns that instance unchanged, so the
 * application must exist before the module is made. The two helper providers do no work of their
 * own; they bind concrete types that Dagger constructs to the base types that other classes ask
 * for.
 */
package com.garrimex.wssq.di.module;

import android.content.Context;

import com.garrimex.wssq.base.AomsApplication;
import com.garrimex.wssq.data.local.BaseDbHelper;
import com.garrimex.wssq.data.local.BasePreferencesHelper;
import com.garrimex.wssq.data.local.DbHelper;
import com.garrimex.wssq.data.local.PreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.api.IAuditApi;
import com.garrimex.wssq.data.network.api.IConfigApi;
import com.garrimex.wssq.data.network.api.IDownloadApi;
import com.garrimex.wssq.data.network.api.IReimburseApi;
import com.garrimex.wssq.data.network.api.IUploadApi;
import com.garrimex.wssq.data.network.api.IUserApi;
import com.garrimex.wssq.data.network.api.IbpsApi;
import com.garrimex.wssq.di.qualifier.ApplicationContext;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module
public class ApplicationModule {

    /**
     * Held for the module's lifetime and handed out as the qualified Context.
     */
    private final AomsApplication aomsApplication;

    public ApplicationModule(AomsApplication aomsApplication) {
        this.aomsApplication = aomsApplication;
    }

    @Provides
    @Singleton
    @ApplicationContext
    Context provideAppContext() {
        return aomsApplication;
    }

    @Provides
    @Singleton
    BaseDbHelper provideDbHelper(DbHelper dbHelper) {
        return dbHelper;
    }

    @Provides
    @Singleton
    BasePreferencesHelper providePreferencesHelper(PreferencesHelper preferencesHelper) {
        return preferencesHelper;
    }

    @Provides
    @Singleton
    NetworkHelper provideNetworkHelper(IAuditApi auditApi,
                                       IReimburseApi reimburseApi,
                                       IUserApi userApi,
                                       IDownloadApi downloadApi,
                                       IUploadApi uploadApi,
                                       IbpsApi ibpsApi,
                                       IConfigApi configApi) {
        // NetworkHelper's constructor takes the user API first and the audit API third, which is
        // not the order of this method's parameters, so any change here must follow the
        // constructor's order.
        return new NetworkHelper(userApi, reimburseApi, auditApi, downloadApi, uploadApi, ibpsApi, configApi);
    }
}
