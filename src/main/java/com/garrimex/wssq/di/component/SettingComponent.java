/*
 * Declares an ActivityScope component depending on ApplicationComponent with SettingModule, whose
 * single method injects a SettingActivity.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.SettingModule;
import com.garrimex.wssq.features.my.setting.SettingActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = SettingModule.class)
public interface SettingComponent {

  void inject(SettingActivity activity);
}
