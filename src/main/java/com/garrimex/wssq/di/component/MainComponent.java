/*
 * Declares an ActivityScope component depending on ApplicationComponent with MainModule, whose
 * single method injects a MainFragment.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.MainModule;
import com.garrimex.wssq.features.main.MainFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class,modules = MainModule.class)
public interface MainComponent {

    void inject(MainFragment mainFragment);

}
