/*
 * Activity-scoped component that draws shared helpers from ApplicationComponent and uses
 * AttDetailModule to inject both the attachment view and edit fragments.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.AttDetailModule;
import com.garrimex.wssq.features.attachement.view.AttEditFragment;
import com.garrimex.wssq.features.attachement.view.AttViewFragment;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = AttDetailModule.class)
public interface AttDetailComponent {
    void inject(AttViewFragment fragment);

    void inject(AttEditFragment fragment);

}
