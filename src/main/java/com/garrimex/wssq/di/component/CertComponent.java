/*
 * Activity-scoped component that draws shared helpers from ApplicationComponent and uses
 * CertModule to inject a CertManageActivity.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.CertModule;
import com.garrimex.wssq.features.cert.CertManageActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = CertModule.class)
public interface CertComponent {

    void inject(CertManageActivity activity);

}
