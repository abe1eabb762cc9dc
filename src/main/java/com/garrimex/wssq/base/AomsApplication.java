/*
 * Application entry point. On creation it records itself in a static field and builds the
 * application-wide dependency component from an ApplicationModule wrapping itself, and static
 * getters then return both. Before that, attachBaseContext installs MultiDex. initGDCA configures
 * SdkManager's site, bar colours and HTTP debug flag, then initialises it with the app id and
 * secret read through the component's preferences helper, so it must run after onCreate has built
 * the component.
 */
package com.garrimex.wssq.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.branerio.sdk.facesign.SdkManager;
import com.orhanobut.logger.Logger;
import com.squareup.leakcanary.LeakCanary;
import com.garrimex.wssq.data.local.DbHelper;
import com.garrimex.wssq.data.local.PreferencesHelper;
import com.garrimex.wssq.data.network.NetworkHelper;
import com.garrimex.wssq.data.network.bean.GdcaValidaInfo;
import com.garrimex.wssq.di.component.ApplicationComponent;
import com.garrimex.wssq.di.component.DaggerApplicationComponent;
import com.garrimex.wssq.di.module.ApplicationModule;

import javax.inject.Inject;

public class AomsApplication extends Application {
    /**
     * Set in onCreate, so it is null before then.
     */
    private static AomsApplication instance;
    private static ApplicationComponent applicationComponent;
    @Inject
    PreferencesHelper preferencesHelper;
    @Inject
    DbHelper dbHelper;
    @Inject
    NetworkHelper networkHelper;

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        // getComponent returns null until this line has run.
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes kept in secondary dex files load during
        // startup.
        MultiDex.install(this);
    }

    public static ApplicationComponent getComponent() {
        return applicationComponent;
    }

    public static synchronized AomsApplication getInstance() {
        return instance;
    }

    private void initApp() {

        //初始化logger
        Logger.init(getPackageName()).hideThreadInfo();

        //LeaKCanary
        LeakCanary.install(this);
    }

    public void initGDCA(String baseUrl) {
        SdkManager.setPublicSite(true);
        SdkManager.setNavBarColor("#ff000000");
        SdkManager.setNavBarTitleColor("#ffffffff");
        // A null or empty baseUrl leaves the public-site setting in place and sets no custom site.
        if (!TextUtils.isEmpty(baseUrl)) {
            SdkManager.setSelfSite(baseUrl);
        }
        SdkManager.setHttpDebug(true);
        // Reads the credentials through the static component, so calling this before onCreate
        // would dereference a null component.
        GdcaValidaInfo validaInfo = getComponent().getPreferencesHelper().getGdcaInfo();
        SdkManager.init(getInstance(), validaInfo.getAppId(), validaInfo.getAppSecret());
    }


}
