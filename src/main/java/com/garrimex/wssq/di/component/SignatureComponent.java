/*
 * Declares an ActivityScope component depending on ApplicationComponent with SignatureModule,
 * whose single method injects a SignatureActivity.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.SignatureModule;
import com.garrimex.wssq.features.my.SignatureActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = SignatureModule.class)
public interface SignatureComponent {

  void inject(SignatureActivity activity);
}
