/*
 * Declares an ActivityScope component depending on ApplicationComponent and using
 * MainMessageModule, with one method that injects a MainMessageActivity.
 */
package com.garrimex.wssq.di.component;

import com.garrimex.wssq.di.ActivityScope;
import com.garrimex.wssq.di.module.MainMessageModule;
import com.garrimex.wssq.features.message.Type.MainMessageActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = MainMessageModule.class)
public interface MainMessageComponent {
    void inject(MainMessageActivity messageActivity);
}
