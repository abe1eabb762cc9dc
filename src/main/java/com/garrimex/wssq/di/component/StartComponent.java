/*
 * Declares an ActivityScope component depending on ApplicationComponent with StartModule, whose
 * single method injects a StartActivity.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.StartModule;
import com.garrimex.wssq.features.welcome.StartActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = StartModule.class)
public interface StartComponent {

  void inject(StartActivity activity);
}
