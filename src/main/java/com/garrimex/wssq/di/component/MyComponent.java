/*
 * Declares an ActivityScope component depending on ApplicationComponent with MyModule, whose
 * single method injects a MyMainFragment.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.MyModule;
import com.garrimex.wssq.features.my.MyMainFragment;

import dagger.Component;

/**
 * 基础 inject 对象
 */
@ActivityScope
@Component(dependencies = ApplicationComponent.class,modules = MyModule.class)
public interface MyComponent {
    void inject(MyMainFragment mainFragment);
}
