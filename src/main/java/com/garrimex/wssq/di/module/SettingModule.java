/*
 * Dagger module that exposes the SettingView given at construction as the activity-scoped
 * SettingContract.SettingView binding, so it can be received by injection.
 */
package com.garrimex.wssq.di.module;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.features.my.setting.SettingContract;

import dagger.Provides;

@dagger.Module
public class SettingModule {
    private final SettingContract.SettingView settingView;

    public SettingModule(SettingContract.SettingView settingView) {
        this.settingView = settingView;
    }

    @ActivityScope
    @Provides
    SettingContract.SettingView provideView() {
        return this.settingView;
    }
}
