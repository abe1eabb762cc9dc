/*
 * Activity-scoped component that draws shared helpers from ApplicationComponent and uses AttModule
 * to inject an AttListActivity.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.AttModule;
import com.garrimex.wssq.features.attachement.view.AttListActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = AttModule.class)
public interface AttComponent {

    void inject(AttListActivity activity);

}
