/*
 * Activity-scoped component that draws shared helpers from ApplicationComponent and uses
 * AutPasswordModule to inject an AutPasswordActivity.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.AutPasswordModule;
import com.garrimex.wssq.features.authority.AutPasswordActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = AutPasswordModule.class)
public interface AutPasswordComponent {

    void inject(AutPasswordActivity activity);

}
