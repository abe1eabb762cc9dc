/*
 * Declares an ActivityScope component depending on ApplicationComponent with LoginModule, whose
 * single method injects a LoginActivity.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.LoginModule;
import com.garrimex.wssq.features.login.LoginActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = LoginModule.class)
public interface LoginComponent {

    void inject(LoginActivity activity);

}
